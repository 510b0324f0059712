/*
 * Replaces the banner's loading placeholder with the outcome. Both callbacks stop the shimmer and
 * hide it. They then show the banner container on success, or hide it too on failure, so nothing
 * stays on screen for a banner that did not load.
 */
package banner;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * A loaded banner replaces the shimmer; a failed one hides both.
 */
public class BannerAdListener extends AdListener {
    public final BannerAdHelper helper;
    public final ShimmerFrameLayout shimmerLayout;
    public final FrameLayout bannerLayout;
    public final AdView adView;
    public final String adUnitId;

    public BannerAdListener(BannerAdHelper helper, ShimmerFrameLayout shimmerLayout, FrameLayout bannerLayout, AdView adView, String adUnitId) {
        this.helper = helper;
        this.shimmerLayout = shimmerLayout;
        this.bannerLayout = bannerLayout;
        this.adView = adView;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdLoaded() {
        // The shimmer is stopped as well as hidden, on both paths.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Logs the unit id with the error, the only trace of which banner failed.
        Log.d("BannerAdListener", "onAdFailedToLoad " + adUnitId + ": " + error);
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.GONE);
    }
}
