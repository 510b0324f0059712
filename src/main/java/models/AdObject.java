/*
 * Pairs a native ad with the layout resource that NativeAdPresenter inflates for it.
 */
package models;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A loaded native ad together with the layout it is to be shown in.
 */
public class AdObject {
    public final NativeAd nativeAd;
    public final int layoutId;

    public AdObject(NativeAd nativeAd, int layoutId) {
        this.nativeAd = nativeAd;
        this.layoutId = layoutId;
    }
}
