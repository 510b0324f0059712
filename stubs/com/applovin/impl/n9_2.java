// Stand-in for an internal class of the AppLovin SDK (not served by any registry), under the
// obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.applovin.impl;

public class n9_2 {
    public static void f(n9_2 self) {
    }
}
