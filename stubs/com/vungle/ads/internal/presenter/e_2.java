// Stand-in for an internal class of the Vungle (Liftoff) ads SDK (not served by any registry), under
// the obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.vungle.ads.internal.presenter;

public class e_2 {
    public static void g(e_2 self) {
    }
}
