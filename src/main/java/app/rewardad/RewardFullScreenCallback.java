/*
 * Created for one RewardedAd. Both show callbacks drop that ad and start the next load, and only
 * dismissal goes on to deliver the reward.
 */
package app.rewardad;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.util.RewardAdHolder;
import app.util.RewardEarnedHandler;

/**
 * Follows one showing of a rewarded ad. When it closes, the used ad is dropped, the next one is
 * loaded and the reward, if earned, is handed over; when it fails to show, the ad is dropped and
 * the next one loaded, with no reward.
 */
public final class RewardFullScreenCallback extends FullScreenContentCallback {
    public final RewardAdLoader loader;
    public final RewardEarnedHandler handler;
    public final Activity activity;
    public final RewardedAd ad;

    public RewardFullScreenCallback(RewardAdLoader loader, RewardEarnedHandler handler,
                                    Activity activity, RewardedAd ad) {
        this.loader = loader;
        this.handler = handler;
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        dropAndReload();
        // Runs after the reload has started; deliver does nothing unless the reward was marked
        // earned.
        handler.deliver();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        dropAndReload();
    }

    private void dropAndReload() {
        // The holder is cleared only if it still holds this ad, so a different ad stored in the
        // meantime is kept.
        if (RewardAdHolder.rewardedAd == ad) {
            RewardAdHolder.rewardedAd = null;
        }
        // The holder must be cleared before this call, because loadAd returns at once while the
        // holder holds an ad.
        loader.loadAd(activity, loader.adUnitId);
    }
}
