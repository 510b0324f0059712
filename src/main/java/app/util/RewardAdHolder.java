/*
 * A single static slot shared by the ad loader and the show callback.
 */
package app.util;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * The rewarded ad loaded in advance; null while none is ready. It is used once and then cleared.
 */
public final class RewardAdHolder {
    public static RewardedAd rewardedAd;

    private RewardAdHolder() {
    }
}
