// Stand-in for the IronSource mediation SDK (not served by any registry): its logger.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    INTERNAL;

    public void warning(String message) {
        Log.w("IronSource", name() + ": " + message);
    }
}
