// Stand-in for the AppLovin SDK (not served by any registry): the ad click listener.
// Only what app/dispatch uses.

package com.applovin.sdk;

/**
 * Declares no adClicked callback here, unlike the SDK's listener.
 */
public interface AppLovinAdClickListener {
}
