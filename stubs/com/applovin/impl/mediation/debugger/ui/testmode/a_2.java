// Stand-in for an obfuscated AppLovin SDK mediation-debugger class (not served by any registry),
// under the name its caller uses: its static click handler does nothing here.
package com.applovin.impl.mediation.debugger.ui.testmode;

import android.view.View;

public final class a_2 {
    public static void b(a_2 target, View view) {
    }
}
