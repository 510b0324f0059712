/*
 * Keeps AdManager.interstitialAdTwo matching the latest load: the loaded ad on success, null on
 * failure.
 */
package ads.loader

import callbacks.AdCallback
import com.google.android.gms.ads.LoadAdError
import models.AdObject

class InterstitialCallbackTwo : AdCallback() {
    override fun onAdFailedToLoad(error: LoadAdError?) {
        AdManager.interstitialAdTwo = null
    }

    override fun onAdLoaded(ad: AdObject?) {
        AdManager.interstitialAdTwo = ad
    }
}
