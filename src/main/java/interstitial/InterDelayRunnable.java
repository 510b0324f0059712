/*
 * Runs once when the splash delay ends and works only on the shared InterstitialManager state.
 */
package interstitial;

import android.app.Activity;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.splash.AdFinishListener;

/**
 * The end of the splash delay: the ad is shown if it has loaded, otherwise it is shown as soon as
 * it loads.
 */
public final class InterDelayRunnable implements Runnable {
    public final InterstitialManager manager;
    public final Activity activity;
    public final AdFinishListener listener;

    public InterDelayRunnable(InterstitialManager manager, Activity activity, AdFinishListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Set before show so that, if nothing has loaded yet, onAdLoaded shows the ad when it
        // arrives; show itself returns at once while interstitialAd is null.
        manager.isDelayPassed = true;
        manager.show(activity, listener);
    }
}
