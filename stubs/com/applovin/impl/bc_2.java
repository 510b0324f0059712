// Stand-in for an internal class of the AppLovin SDK (not served by any registry), under the
// obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.applovin.impl;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

public class bc_2 {
    public static void L(AppLovinAdClickListener listener, AppLovinAd ad) {
    }

    public static void o(MaxAdReviewListener listener, String value, MaxAd ad) {
    }

    public static void g(AppLovinAdViewEventListener listener, AppLovinAd ad, AppLovinAdView adView) {
    }
}
