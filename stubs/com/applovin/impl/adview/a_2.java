// Stand-in for an internal class of the AppLovin SDK (not served by any registry), under the
// obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.webkit.WebView;

public class a_2 {
    public static void p(a_2 self) {
    }

    public static void d(WebView webView) {
    }

    public static void e(a_2 self, MotionEvent event) {
    }
}
