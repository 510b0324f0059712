/*
 * Splits a reward into two steps. The ad's listener sets result.earned, and deliver, called when
 * the ad closes, reads and clears that flag before running the action. The flag lives in the
 * shared ResultHolder.
 */
package app.util;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardItem;

import app.holder.ResultHolder;
import functions.Invokable;

/**
 * Notes that the reward was earned; {@link #deliver()} later runs the rewarded action once, on the
 * activity's main thread.
 */
public final class RewardEarnedHandler {
    public final ResultHolder result;
    public final Activity activity;
    public final Invokable action;

    public RewardEarnedHandler(ResultHolder result, Activity activity, Invokable action) {
        this.result = result;
        this.activity = activity;
        this.action = action;
    }

    /** The ad reports the reward; item may be null when the reward is granted without an ad. */
    public void onUserEarnedReward(RewardItem item) {
        result.earned = true;
    }

    /** Runs the action if the reward was earned, and only once. */
    public void deliver() {
        if (!result.earned) {
            return;
        }
        // Cleared before the action is posted, so a second deliver finds false and the action runs
        // once per earning.
        result.earned = false;
        activity.runOnUiThread(action::invoke);
    }
}
