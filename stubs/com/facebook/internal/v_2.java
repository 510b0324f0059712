// Stand-in for an internal class of the Facebook Android SDK (not served by any registry), under the
// obfuscated name the tree uses: its logger, which writes to android.util.Log. Only the members that app/dispatch uses.

package com.facebook.internal;

import android.util.Log;

import sdkcore.LogBehavior;

public class v_2 {
    public static final a_2 d = new a_2();

    public static class a_2 {
        public static void a(LogBehavior behavior, String tag, String message) {
            Log.d(tag, behavior + ": " + message);
        }
    }
}
