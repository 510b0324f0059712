/*
 * Stores each loaded app-open ad in AdManager.appOpenAd, replacing the previous one.
 */
package ads.loader

import callbacks.AdCallback
import models.AppOpenAd

class AppOpenAdCallback : AdCallback() {

    override fun onAppOpenAdLoaded(ad: AppOpenAd?) {
        AdManager.appOpenAd = ad
    }

}
