/*
 * Acts on the shared InterstitialManager state when the timeout fires.
 */
package interstitial;

import android.app.Activity;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.splash.AdFinishListener;

/**
 * The splash timeout: if the flow is still open, the ad is given up and the flow ends.
 */
public final class InterTimeoutRunnable implements Runnable {
    public final InterstitialManager manager;
    public final Activity activity;
    public final AdFinishListener listener;

    public InterTimeoutRunnable(InterstitialManager manager, Activity activity, AdFinishListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        // After the flow has ended this does nothing, and isTimeout stays false.
        if (!manager.isFinished) {
            // Set before finish so that a later onAdLoaded drops its ad and show refuses to run.
            manager.isTimeout = true;
            manager.finish(listener);
        }
    }
}
