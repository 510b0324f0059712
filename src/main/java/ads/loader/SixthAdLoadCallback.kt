package ads.loader

import callbacks.AdCallback
import com.google.android.gms.ads.LoadAdError
import models.AdObject

class SixthAdLoadCallback : AdCallback() {
    /**
     * Failure leaves onboardingLastPageAd unchanged and only notifies onboardingNativeCallback.
     */
    override fun onAdFailedToLoad(error: LoadAdError?) {
        if (AdManager.onboardingNativeCallback != null) {
            AdManager.onboardingNativeCallback?.onAdFailed()
        }
    }

    override fun onAdLoaded(ad: AdObject?) {
        // Writes onboardingLastPageAd, shared with FifthAdLoadCallback; the later load wins.
        AdManager.onboardingLastPageAd = ad
        if (AdManager.onboardingNativeCallback != null) {
            AdManager.onboardingNativeCallback?.onAdLoaded()
        }
    }
}
