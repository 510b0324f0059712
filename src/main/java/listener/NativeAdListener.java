/*
 * Callback of the home screen's native ad request. On failure it hides the screen's ad frame. On
 * success it raises the global load counter and stores the ad in AdManager.
 */
package listener;

import android.view.View;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity;
import com.google.android.gms.ads.LoadAdError;

import ads.loader.AdManager;
import callbacks.AdCallback;
import models.AdObject;
import state.AppState;

/**
 * Native ad of the home screen: a failed load hides the ad slot; a loaded ad is counted and kept
 * in AdManager.nativeAd for reuse.
 */
public final class NativeAdListener extends AdCallback {
    public final MainActivity activity;

    public NativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // The frame stays hidden, so the screen shows no empty ad slot.
        activity.mFrameLayoutAds.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(AdObject ad) {
        AppState.adLoadCount++;
        AdManager.setNativeAd(ad);
    }
}
