// Stand-in for an internal class of the AppLovin SDK (not served by any registry), under the
// obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.applovin.impl;

public class xq {
    public static class a_2 {
        public static void e(a_2 self, l5_2 value) {
        }
    }
}
