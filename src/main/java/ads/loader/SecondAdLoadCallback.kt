/*
 * Load callback for the language screen's second native. On success it stores the ad in
 * AdManager.secondAd and then calls languageNativeCallback; on failure it only calls the listener
 * and keeps the old secondAd.
 */
package ads.loader

import callbacks.AdCallback
import com.google.android.gms.ads.LoadAdError
import models.AdObject

class SecondAdLoadCallback : AdCallback() {
    override fun onAdFailedToLoad(error: LoadAdError?) {
        if (AdManager.languageNativeCallback != null) {
            AdManager.languageNativeCallback?.onAdFailed()
        }
    }

    override fun onAdLoaded(ad: AdObject?) {
        // Stored before notifying so languageNativeCallback can read secondAd.
        AdManager.secondAd = ad
        if (AdManager.languageNativeCallback != null) {
            AdManager.languageNativeCallback?.onAdLoaded()
        }

    }
}
