// Stand-in for the AppLovin SDK (not served by any registry): the MAX ad interface.
// Only what app/dispatch uses.

package com.applovin.mediation;

/**
 * Declares no methods here, unlike the SDK's MaxAd.
 */
public interface MaxAd {
}
