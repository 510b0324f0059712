// Stand-in for an internal class of the Facebook Android SDK (not served by any registry), under the
// obfuscated name the tree uses: a task whose accessor f does nothing. Only the members that app/dispatch uses.

package com.facebook.internal;

public class k_2 {
    public static void f(k_2 self) {
    }
}
