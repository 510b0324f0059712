package screen.mirror.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callbacks.AdCallback;
import models.AdObject;
import ads.loader.AdManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.ScreenMirrorActivity;

import state.AppState;

/**
 * Ad event listener for the Screen Mirror activity.
 * Hides the activity's ad container when an ad fails.
 */
public final class MirrorAdCallback extends AdCallback {

    public final ScreenMirrorActivity activity;

    public MirrorAdCallback(ScreenMirrorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(@Nullable LoadAdError loadAdError) {
        // Any load or show failure collapses the container, and nothing in this class shows it
        // again; adContainer must exist when the callback fires.
        activity.adContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAdFailedToShow(@Nullable AdError adError) {
        activity.adContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded(@NonNull AdObject adObject) {
        // Each successful load increments the shared counter and overwrites the ad previously
        // stored in AdManager.mirrorNativeAd.
        AppState.adLoadCount++;
        AdManager.mirrorNativeAd = adObject;
    }
}
