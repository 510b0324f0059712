// Stand-in for an internal class of the AppLovin SDK (not served by any registry), under the
// obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.applovin.impl.mediation;

public class g_2 {
    public static void b(g_2 self, Runnable runnable) {
    }
}
