// Stand-in for the Google Mobile Ads SDK (not served by any registry): the banner and native ad events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
