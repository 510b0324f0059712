// Stand-in for the Google Mobile Ads SDK (not served by any registry): a loaded native ad (none is ever
// loaded here).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
