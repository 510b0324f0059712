/*
 * Lazily created singleton. logEvent writes the event name to the info log, plus the bundle's
 * string form when a bundle is given. track and get only forward to logEvent and getInstance.
 */
package analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * The app's analytics events. No analytics SDK is part of this build, so each event is written to
 * the log with its parameters.
 */
public final class Analytics {
    private static Analytics instance;

    private Analytics() {
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public static Analytics get() {
        return getInstance();
    }

    public void logEvent(Bundle params, String name) {
        Log.i("Analytics", name + (params == null ? "" : " " + params));
    }

    public void track(Bundle params, String name) {
        logEvent(params, name);
    }
}
