// Stand-in for an internal class of the AppLovin SDK (not served by any registry), under the
// obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.applovin.impl;

public class xd_2 {
    public static class a_2 {
        public static void e(a_2 self, xd_2 owner, pd_2 value) {
        }
    }
}
