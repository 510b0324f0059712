// Stand-in for the AppLovin SDK (not served by any registry): the banner ad view.
// Only what app/dispatch uses.

package com.applovin.adview;

public class AppLovinAdView {
}
