// Stand-in for the AppLovin SDK (not served by any registry): the ad load listener.
// Only what app/dispatch uses.

package com.applovin.sdk;

/**
 * Declares no load callbacks here, unlike the SDK's listener.
 */
public interface AppLovinAdLoadListener {
}
