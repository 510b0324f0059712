/*
 * Load callback for the language screen's first native. On success it stores the ad in
 * AdManager.firstAd and then calls languageNativeCallback; on failure it only calls the listener
 * and leaves firstAd as it was.
 */
package ads.loader

import callbacks.AdCallback
import com.google.android.gms.ads.LoadAdError
import models.AdObject

class FirstAdLoadCallback : AdCallback() {
    override fun onAdFailedToLoad(error: LoadAdError?) {
        if (AdManager.languageNativeCallback != null) {
            AdManager.languageNativeCallback?.onAdFailed()
        }
    }

    override fun onAdLoaded(ad: AdObject?) {
        // Stored before notifying so languageNativeCallback can read firstAd.
        AdManager.firstAd = ad
        if (AdManager.languageNativeCallback != null) {
            AdManager.languageNativeCallback?.onAdLoaded()
        }
    }
}
