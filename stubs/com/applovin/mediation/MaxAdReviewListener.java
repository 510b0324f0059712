// Stand-in for the AppLovin SDK (not served by any registry): the MAX ad review listener.
// Only what app/dispatch uses.

package com.applovin.mediation;

/**
 * Declares no callback here, unlike the SDK's listener.
 */
public interface MaxAdReviewListener {
}
