// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): core.Util,
// only runOnUI, which posts the runnable to the main looper.
package com.connectsdk.core;

import android.os.Handler;
import android.os.Looper;

public final class Util {
    private Util() {
    }

    public static void runOnUI(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
