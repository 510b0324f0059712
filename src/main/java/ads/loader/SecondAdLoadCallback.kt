package ads.loader

import callbacks.AdCallback
import com.google.android.gms.ads.LoadAdError
import models.AdObject

class SecondAdLoadCallback : AdCallback() {
    /**
     * Failure leaves secondAd unchanged, so an earlier ad stays available.
     */
    override fun onAdFailedToLoad(error: LoadAdError?) {
        if (AdManager.bannerCallback != null) {
            AdManager.bannerCallback?.onAdFailed()
        }
    }

    override fun onAdLoaded(ad: AdObject?) {
        // Stored before notifying so bannerCallback can read secondAd.
        AdManager.secondAd = ad
        if (AdManager.bannerCallback != null) {
            AdManager.bannerCallback?.onAdLoaded()
        }

    }
}
