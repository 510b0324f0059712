// Stand-in for an internal class of the AppLovin SDK (not served by any registry), under the
// obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.applovin.impl.sdk;

public class k_2 {
    public static void o(k_2 self) {
    }

    public static void s(k_2 self) {
    }
}
