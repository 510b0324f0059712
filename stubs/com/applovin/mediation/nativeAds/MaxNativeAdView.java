// Stand-in for the AppLovin SDK (not served by any registry): the MAX native ad view (its accessor c does nothing).
// Only what app/dispatch uses.

package com.applovin.mediation.nativeAds;

public class MaxNativeAdView {
    public static void c(MaxNativeAdView self) {
    }
}
