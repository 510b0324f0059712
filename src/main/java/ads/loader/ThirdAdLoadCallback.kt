package ads.loader

import callbacks.AdCallback
import com.google.android.gms.ads.LoadAdError
import models.AdObject

class ThirdAdLoadCallback : AdCallback() {
    /**
     * Failure leaves the stored slot unchanged and only notifies interstitialCallback.
     */
    override fun onAdFailedToLoad(error: LoadAdError?) {
        if (AdManager.interstitialCallback != null) {
            AdManager.interstitialCallback?.onAdFailed()
        }
    }

    override fun onAdLoaded(ad: AdObject?) {
        // This callback writes fifthAd, the same slot FourthAdLoadCallback writes; the later load
        // wins.
        AdManager.fifthAd = ad
        if (AdManager.interstitialCallback != null) {
            AdManager.interstitialCallback?.onAdLoaded()
        }
    }
}
