// Stand-in for the AppLovin SDK (not served by any registry): the ad interface.
// Only what app/dispatch uses.

package com.applovin.sdk;

/**
 * Declares no methods here, unlike the SDK's AppLovinAd.
 */
public interface AppLovinAd {
}
