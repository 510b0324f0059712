// Stand-in for an internal class of the Vungle (Liftoff) ads SDK (not served by any registry), under
// the obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.vungle.ads;

public class w_2 {
    public static class a {
        public static void e(w_2 self) {
        }

        public static void f(w_2 self, m1_2 value) {
        }
    }
}
