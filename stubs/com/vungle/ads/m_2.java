// Stand-in for an internal class of the Vungle (Liftoff) ads SDK (not served by any registry), under
// the obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.vungle.ads;

import com.vungle.ads.internal.executor.g_2;

public class m_2 {
    public static void c(g_2 executor) {
    }
}
