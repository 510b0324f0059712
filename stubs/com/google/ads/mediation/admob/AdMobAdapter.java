// Stand-in for the Google Mobile Ads SDK (not served by any registry): the AdMob adapter class, the
// key of the AdMob network extras in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
