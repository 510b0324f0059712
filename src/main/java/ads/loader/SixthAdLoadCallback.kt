package ads.loader

import callbacks.AdCallback
import com.google.android.gms.ads.LoadAdError
import models.AdObject

class SixthAdLoadCallback : AdCallback() {
    /**
     * Failure leaves sixthAd unchanged and only notifies interstitialCallback.
     */
    override fun onAdFailedToLoad(error: LoadAdError?) {
        if (AdManager.interstitialCallback != null) {
            AdManager.interstitialCallback?.onAdFailed()
        }
    }

    override fun onAdLoaded(ad: AdObject?) {
        // Writes sixthAd, shared with FifthAdLoadCallback; the later load wins.
        AdManager.sixthAd = ad
        if (AdManager.interstitialCallback != null) {
            AdManager.interstitialCallback?.onAdLoaded()
        }
    }
}
