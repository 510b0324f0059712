/*
 * Adapts the ads SDK's reward listener to RewardEarnedHandler. It only passes the RewardItem on,
 * so the reward is recorded there and acted on later by deliver, not here.
 */
package app.rewardad;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.util.RewardEarnedHandler;

/**
 * The reward listener given to RewardedAd.show: hands the reward to the handler.
 */
public final class RewardEarnedForwarder implements OnUserEarnedRewardListener {
    public final RewardEarnedHandler handler;

    public RewardEarnedForwarder(RewardEarnedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        handler.onUserEarnedReward(reward);
    }
}
