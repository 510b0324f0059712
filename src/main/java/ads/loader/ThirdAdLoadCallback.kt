package ads.loader

import callbacks.AdCallback
import com.google.android.gms.ads.LoadAdError
import models.AdObject

class ThirdAdLoadCallback : AdCallback() {
    /**
     * Failure leaves the stored slot unchanged and only notifies onboardingNativeCallback.
     */
    override fun onAdFailedToLoad(error: LoadAdError?) {
        if (AdManager.onboardingNativeCallback != null) {
            AdManager.onboardingNativeCallback?.onAdFailed()
        }
    }

    override fun onAdLoaded(ad: AdObject?) {
        // This callback writes onboardingFirstPageAd, the same slot FourthAdLoadCallback writes; the
        // later load wins.
        AdManager.onboardingFirstPageAd = ad
        if (AdManager.onboardingNativeCallback != null) {
            AdManager.onboardingNativeCallback?.onAdLoaded()
        }
    }
}
