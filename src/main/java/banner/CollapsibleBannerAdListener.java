/*
 * Extends the banner listener for the collapsible banner. A failed load first hides the
 * placeholder and the container as the base class does, then passes the error to the optional
 * AdCallback. A successful load is handled only by the inherited onAdLoaded, so the callback hears
 * nothing of it.
 */
package banner;

import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import callbacks.AdCallback;

/**
 * The collapsible banner's listener: as the inline one, and the outcome also goes to the callback.
 */
public final class CollapsibleBannerAdListener extends BannerAdListener {
    public final AdCallback callback;

    public CollapsibleBannerAdListener(BannerAdHelper helper, ShimmerFrameLayout shimmerLayout, FrameLayout bannerLayout, AdCallback callback, AdView adView, String adUnitId) {
        super(helper, shimmerLayout, bannerLayout, adView, adUnitId);
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        // The callback may be null; the views are handled either way.
        if (callback != null) {
            callback.onAdFailedToLoad(error);
        }
    }
}
