/*
 * Listens for the end of AdSettings.fetchRemoteConfig and writes the readiness flag to the debug
 * log; the fetch sets that flag to true before calling onCompleted, so the logged value is true.
 */
package remoteconfig;

import android.app.Activity;
import android.util.Log;

import util.AdSettings;

/**
 * The splash screen's remote config fetch: nothing waits on it, so completion is only logged.
 */
public final class SplashConfigCallback implements AdSettings.FetchListener {
    public final Activity activity;

    public SplashConfigCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        Log.d("SplashConfigCallback", "remote config ready: " + AdSettings.isRemoteConfigReady);
    }
}
