// Stand-in for the AppLovin SDK (not served by any registry): the ad view event listener.
// Only what app/dispatch uses.

package com.applovin.adview;

public interface AppLovinAdViewEventListener {
}
