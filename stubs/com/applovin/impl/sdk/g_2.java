// Stand-in for an internal class of the AppLovin SDK (not served by any registry), under the
// obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.applovin.impl.sdk;

import android.view.View;

public class g_2 {
    public static void h(g_2 self) {
    }

    public static void a(g_2 self, View view) {
    }
}
