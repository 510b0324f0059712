/*
 * Holds one interstitial ad and reports whether it still has one.
 */
package models;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Holder of a loaded full-screen ad. It is emptied once the ad has been shown, since an ad shows
 * only once.
 */
public class AppOpenAd {
    public InterstitialAd interstitialAd;

    public AppOpenAd() {
    }

    public boolean isLoaded() {
        // This turns false once showInterstitialAd has cleared the field.
        return interstitialAd != null;
    }
}
