// Stand-in for the AppLovin SDK (not served by any registry): the ad service implementation (its accessor d does nothing).
// Only what app/dispatch uses.

package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinAdServiceImpl {
    public static void d(AppLovinAdServiceImpl self, AppLovinAd ad, AppLovinAdLoadListener listener) {
    }
}
