/*
 * Offers a rewarded ad in exchange for a mirroring setting, logging a view event when set up. The
 * reward row either shows the rewarded ad already held in RewardAdHolder, with RewardEarnedHandler
 * granting the reward through a WifiSettingsAction, or grants the reward at once when ads are off
 * or purchased. The other button only closes the dialog.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.os.BundleKt;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.ScreenMirrorActivity;

import app.adservice.AdService;
import analytics.Analytics;
import config.AdConfig;
import app.holder.ResultHolder;
import app.rewardad.RewardAdLoader;
import app.rewardad.RewardEarnedForwarder;
import app.rewardad.RewardFullScreenCallback;
import util.AdSettings;
import app.util.RewardAdHolder;
import app.util.RewardEarnedHandler;
import kotlin.Pair;
import screen.mirror.ui.MirrorSettingsFragment;
import screen.mirror.ui.WifiSettingsAction;

public final class RewardDialog extends BaseDialog {
    /**
     * Holds the fragment's SettingsDialogListener. The reward click casts it back to that type to
     * reach the fragment and its activity.
     */
    public final RewardListener listener;
    public TextView iapButton;
    public LinearLayout rewardLayout;

    public RewardDialog(ScreenMirrorActivity screenMirrorActivity,
                        MirrorSettingsFragment.SettingsDialogListener settingsDialogListener) {
        super(screenMirrorActivity);
        this.listener = settingsDialogListener;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_reward_mirror;
    }

    @Override
    public final void setupViews() {
        // Logged every time setupViews runs, with the parameter screen=reward.
        Analytics.getInstance().logEvent(BundleKt.bundleOf(new Pair<>("screen", "reward")), "view_popup_reward");
        this.rewardLayout = findViewById(R.id.ln_reward);
        this.iapButton = findViewById(R.id.tv_iap);
        ((ImageView) findViewById(R.id.iv_close))
                .setOnClickListener(
                        new View.OnClickListener() {
                            public final void onClick(View view) {
                                dismiss();
                            }
                        });
        this.rewardLayout.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        MirrorSettingsFragment.SettingsDialogListener settingsListener =
                                (MirrorSettingsFragment.SettingsDialogListener) listener;
                        Bundle clickBundle = new Bundle();
                        // The click event carries a single "click" parameter with an empty value.
                        clickBundle.putString("click", "");
                        Analytics.getInstance().logEvent(clickBundle, "click_watch_reward");
                        MirrorSettingsFragment fragment = settingsListener.fragment;
                        ScreenMirrorActivity activity = fragment.activity;
                        // The reward action. It runs directly when no ad is needed; otherwise it
                        // is handed to the earned handler, which runs it when the ad pays out.
                        WifiSettingsAction onRewarded = new WifiSettingsAction(settingsListener);
                        // A result holder shared with the earned handler.
                        ResultHolder result = new ResultHolder();
                        // Show a rewarded ad unless ads are off or purchased; then reward directly.
                        if (AdSettings.canShowAds() && !AdConfig.getInstance().isPurchased) {
                            // Only an ad already loaded into the static holder is shown. If there
                            // is none, the user gets a no_ads toast and no reward.
                            if (RewardAdHolder.rewardedAd != null) {
                                AdService.getInstance();
                                RewardedAd rewardedAd = RewardAdHolder.rewardedAd;
                                RewardEarnedHandler earnedHandler =
                                        new RewardEarnedHandler(result, activity, onRewarded);
                                RewardAdLoader loader = RewardAdLoader.getInstance();
                                if (AdConfig.getInstance().isPurchased) {
                                    earnedHandler.onUserEarnedReward(null);
                                    throw null;
                                }
                                if (rewardedAd == null) {
                                    loader.loadAd(activity, loader.adUnitId);
                                } else {
                                    // The full-screen callback is attached before show, so it sees
                                    // the ad's display events. It receives the loader, the
                                    // handler, the activity and the ad.
                                    rewardedAd.setFullScreenContentCallback(
                                            new RewardFullScreenCallback(
                                                    loader, earnedHandler, activity, rewardedAd));
                                    // RewardEarnedForwarder passes the earned-reward event on to
                                    // earnedHandler.
                                    rewardedAd.show(activity, new RewardEarnedForwarder(earnedHandler));
                                }
                            } else {
                                Toast.makeText(
                                                fragment.activity,
                                                fragment.getString(R.string.no_ads),
                                                Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            // The reward is granted without showing an ad.
                            onRewarded.invoke();
                        }
                        // Reached on every path that does not throw: after starting the ad, after
                        // the toast, or after a direct reward.
                        dismiss();
                    }
                });
        // This button only closes the dialog.
        this.iapButton.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        dismiss();
                    }
                });
    }

    public interface RewardListener {}
}
