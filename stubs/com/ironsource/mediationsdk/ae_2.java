// Stand-in for an obfuscated IronSource mediation SDK class (not served by any registry), under the
// name its caller uses: the rewarded-video availability dispatcher; it only logs.
package com.ironsource.mediationsdk;

import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class ae_2 {
    private static final ae_2 INSTANCE = new ae_2();

    public static ae_2 a() {
        return INSTANCE;
    }

    public void a(boolean available, AdInfo adInfo) {
        Log.d("IronSource", "rewarded video availability: " + available);
    }
}
