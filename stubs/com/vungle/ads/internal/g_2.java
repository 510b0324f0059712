// Stand-in for an internal class of the Vungle (Liftoff) ads SDK (not served by any registry), under
// the obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.vungle.ads.internal;

import com.vungle.ads.e0;

public class g_2 {
    public static void a(e0 value) {
    }
}
