// Stand-in for the Adjust attribution SDK (not served by any registry): logs the start and the
// activity resume/pause and does nothing else; no attribution, event or session callback is ever
// delivered.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {

    private Adjust() {
    }

    /**
     * Only logs here; the public Adjust SDK starts tracking at this call.
     */
    public static void onCreate(AdjustConfig config) {
        Log.i("Adjust", "onCreate environment=" + config.environment + " logLevel=" + config.logLevel);
    }

    public static void onResume() {
        Log.i("Adjust", "onResume");
    }

    public static void onPause() {
        Log.i("Adjust", "onPause");
    }
}
