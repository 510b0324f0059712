/*
 * Keeps at most one rewarded ad request in flight for the whole app. The singleton's loading flag
 * blocks a new request while one runs, and a ready ad in RewardAdHolder blocks one until the show
 * callback clears the holder. Both load callbacks clear the flag and then store or null the ad.
 */
package app.rewardad;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.util.RewardAdHolder;

/**
 * Loads the rewarded ad into {@link RewardAdHolder}. A failed load leaves the holder empty.
 */
public final class RewardAdLoader {
    public static final String TAG = "RewardAdLoader";
    private static RewardAdLoader instance;

    /**
     * Unit id that RewardFullScreenCallback uses when it reloads after a showing; loadAd itself
     * uses the id passed in.
     */
    public String adUnitId = "YOUR_REWARDED_AD_UNIT_ID";
    /** True while a load is under way, so a second one is not started. */
    public boolean loading;

    private RewardAdLoader() {
    }

    public static synchronized RewardAdLoader getInstance() {
        if (instance == null) {
            instance = new RewardAdLoader();
        }
        return instance;
    }

    public void loadAd(Activity activity, String adUnitId) {
        // A call made while a load runs, or while an ad waits unused, is ignored, not queued.
        if (loading || RewardAdHolder.rewardedAd != null) {
            return;
        }
        loading = true;
        RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                loading = false;
                RewardAdHolder.rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Cleared on failure as well, or no later loadAd call could ever start.
                loading = false;
                RewardAdHolder.rewardedAd = null;
                Log.w(TAG, "rewarded ad failed to load: " + error);
            }
        });
    }
}
