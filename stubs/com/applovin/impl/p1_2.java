// Stand-in for an internal class of the AppLovin SDK (not served by any registry), under the
// obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.applovin.impl;

public class p1_2 {
    public static class a_2 {
        public static void h(a_2 self, d9_2 first, o5_2 second) {
        }
    }
}
