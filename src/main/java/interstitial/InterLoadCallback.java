/*
 * Receives the load result for one splash flow and updates the shared InterstitialManager fields,
 * passing on the activity and listener it was built with.
 */
package interstitial;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.splash.AdFinishListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * A loaded splash interstitial is kept, and shown at once when the delay has already passed; a
 * failed load ends the flow.
 */
public final class InterLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialManager manager;
    public final Activity activity;
    public final AdFinishListener listener;

    public InterLoadCallback(InterstitialManager manager, Activity activity, AdFinishListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        // isLoading is cleared on both outcomes, success and failure alike.
        manager.isLoading = false;
        // A late ad after the timeout or after the flow has ended is dropped, not stored, so it
        // can never be shown.
        if (manager.isTimeout || manager.isFinished) {
            return;
        }
        manager.interstitialAd = ad;
        // Before the delay has passed the ad waits in interstitialAd until InterDelayRunnable
        // shows it.
        if (manager.isDelayPassed) {
            manager.show(activity, listener);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        Log.d("InterLoadCallback", "onAdFailedToLoad: " + error);
        manager.isLoading = false;
        // finish reaches the listener only while the flow is still open, so a failure after the
        // timeout does not call it a second time.
        manager.finish(listener);
    }
}
