/*
 * Only forwards to InterstitialManager.show with the activity and listener given at construction.
 */
package interstitial;

import android.app.Activity;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.splash.AdFinishListener;

/**
 * Back on the splash screen: a loaded ad that is still pending is shown now.
 */
public final class InterResumeRunnable implements Runnable {
    public final InterstitialManager manager;
    public final Activity activity;
    public final AdFinishListener listener;

    public InterResumeRunnable(InterstitialManager manager, Activity activity, AdFinishListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        // show returns at once when no ad is stored or when the flow has already ended, so running
        // this more than once is harmless.
        manager.show(activity, listener);
    }
}
