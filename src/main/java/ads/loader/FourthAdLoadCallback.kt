package ads.loader

import callbacks.AdCallback
import com.google.android.gms.ads.LoadAdError
import models.AdObject

class FourthAdLoadCallback : AdCallback() {
    /**
     * Failure leaves the stored slot unchanged and only notifies onboardingNativeCallback.
     */
    override fun onAdFailedToLoad(error: LoadAdError?) {
        if (AdManager.onboardingNativeCallback != null) {
            AdManager.onboardingNativeCallback?.onAdFailed()
        }
    }

    override fun onAdLoaded(ad: AdObject?) {
        // Writes onboardingFirstPageAd, shared with ThirdAdLoadCallback; the later load wins.
        AdManager.onboardingFirstPageAd = ad
        if (AdManager.onboardingNativeCallback != null) {
            AdManager.onboardingNativeCallback?.onAdLoaded()
        }
    }
}
