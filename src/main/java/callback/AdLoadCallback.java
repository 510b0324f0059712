/*
 * Overrides only onAdLoaded, so each load raises AppState.adLoadCount and replaces the preloaded
 * native ad. A failed load falls to AdCallback's no-op and leaves the stored ad as it was.
 */
package callback;

import android.app.Activity;

import ads.loader.AdManager;
import callbacks.AdCallback;
import models.AdObject;
import state.AppState;

/**
 * Native ad of the TV search screen: a loaded ad is counted and kept in
 * AdManager.preloadedNativeAd for reuse. A failed load leaves the slot empty.
 */
public final class AdLoadCallback extends AdCallback {
    public final Activity activity;

    public AdLoadCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AdObject ad) {
        AppState.adLoadCount++;
        AdManager.setPreloadedNativeAd(ad);
    }
}
