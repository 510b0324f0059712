/*
 * Keeps the state of one splash ad flow in a process-wide singleton whose public fields
 * InterLoadCallback and the three runnables read and write. loadInterstitial starts the request.
 * show can be reached from the load callback, the delay runnable or the resume runnable, and
 * whichever finds a stored ad first shows it. Every way out of the flow goes through finish: the
 * ad is dismissed, fails to show, fails to load, or the timeout fires.
 */
package interstitial;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.splash.AdFinishListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The splash interstitial: it is loaded at once, shown once the 5 s delay has passed (or as soon
 * as it loads after that), and given up at the 25 s timeout. The finish listener is called exactly
 * once, whichever way the flow ends.
 */
public final class InterstitialManager {
    /**
     * Created lazily; getInstance is synchronized but the fields below are not.
     */
    private static InterstitialManager instance;

    public boolean isTimeout;
    public boolean isFinished;
    public boolean isLoading;
    public boolean isDelayPassed;
    /**
     * Both this and timeoutRunnable must be set for cancelTimeout to remove the pending timeout;
     * if either is null, cancelling does nothing.
     */
    public Handler timeoutHandler;
    public Runnable timeoutRunnable;
    public InterstitialAd interstitialAd;

    private InterstitialManager() {
    }

    public static synchronized InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    public void loadInterstitial(Activity activity, String adUnitId, InterLoadCallback callback) {
        // Drops any ad from an earlier load and re-arms the delay flag before the new request.
        interstitialAd = null;
        isDelayPassed = false;
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), callback);
    }

    /**
     * Shows the loaded ad unless the flow has already ended; closing the ad ends the flow.
     */
    public void show(Activity activity, AdFinishListener listener) {
        InterstitialAd ad = interstitialAd;
        if (ad == null || isFinished || isTimeout) {
            return;
        }
        // Cleared before showing, so a second show call from another path finds null and returns;
        // the ad is shown at most once.
        interstitialAd = null;
        // Once the ad is on screen the timeout can no longer end the flow; only the callbacks
        // below do.
        cancelTimeout();
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                finish(listener);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                Log.d("InterstitialManager", "onAdFailedToShowFullScreenContent: " + error);
                finish(listener);
            }
        });
        ad.show(activity);
    }

    /**
     * Ends the flow; only the first call reaches the listener.
     */
    public void finish(AdFinishListener listener) {
        if (isFinished) {
            return;
        }
        // Set before the listener runs, so a finish call made from within the listener returns
        // early.
        isFinished = true;
        isLoading = false;
        cancelTimeout();
        if (listener != null) {
            listener.onAdFinished();
        }
    }

    private void cancelTimeout() {
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }
}
