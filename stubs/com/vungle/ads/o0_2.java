// Stand-in for an internal class of the Vungle (Liftoff) ads SDK (not served by any registry), under
// the obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.vungle.ads;

public class o0_2 {
    public static class b {
        public static void c(o0_2 self) {
        }

        public static void d(o0_2 self) {
        }

        public static void e(o0_2 self) {
        }
    }
}
