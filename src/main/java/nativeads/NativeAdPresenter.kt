/*
 * Single place for ad display. All native ad requests go through request, which builds an AdLoader
 * and wraps each ad with its layout id. The slot overloads run a shimmer while loading and then
 * either inflate the ad's layout into the container or empty it. Full-screen ads are shown from an
 * AppOpenAd holder, which is cleared before showing. The listener is called exactly once, whether
 * the ad is dismissed, fails to show or is missing.
 */
package nativeads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.config.AppConfig
import callback.AdCompleteListener
import callbacks.AdCallback
import com.adjust.sdk.Adjust
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import models.AdObject
import models.AppOpenAd

/**
 * Loads native ads, puts them into their slots and shows full-screen ads. Every member can be
 * called on the object itself or through getInstance().
 */
object NativeAdPresenter {
    private const val TAG = "NativeAdPresenter"

    @JvmField
    var appConfig: AppConfig? = null

    @JvmStatic
    fun getInstance(): NativeAdPresenter = this

    /**
     * Requests a native ad without showing it; the callback gets the ad (with its layout) or the
     * load error.
     */
    @JvmStatic
    fun loadNativeAd(activity: Activity, adUnitId: String, layoutId: Int, callback: AdCallback?) {
        // Wraps the callback so that the caller's callback may be null, while request itself
        // always gets a non-null one.
        request(activity, adUnitId, layoutId, object : AdCallback() {
            override fun onAdFailedToLoad(error: LoadAdError?) {
                callback?.onAdFailedToLoad(error)
            }

            override fun onAdLoaded(ad: AdObject?) {
                callback?.onAdLoaded(ad)
            }
        })
    }

    @JvmStatic
    fun preloadNativeAd(activity: Activity, adUnitId: String, layoutId: Int, callback: AdCallback?) {
        // Same as loadNativeAd: the ad is only handed to the callback, and the caller keeps it for
        // a later showPreloadedNative.
        loadNativeAd(activity, adUnitId, layoutId, callback)
    }

    /**
     * Requests a native ad for a slot: the shimmer runs while it loads, the ad replaces it once
     * loaded, and a failed load empties the slot.
     */
    @JvmStatic
    fun loadNativeAd(
        activity: Activity, adUnitId: String, layoutId: Int, container: FrameLayout?,
        shimmer: ShimmerFrameLayout?, callback: AdCallback?
    ) {
        // The shimmer shows before the request, so the slot has a placeholder until one of the
        // callbacks stops it.
        shimmer?.visibility = View.VISIBLE
        shimmer?.startShimmer()
        request(activity, adUnitId, layoutId, object : AdCallback() {
            override fun onAdFailedToLoad(error: LoadAdError?) {
                shimmer?.stopShimmer()
                shimmer?.visibility = View.GONE
                // Removing the views clears any ad still in the slot from an earlier load.
                container?.removeAllViews()
                callback?.onAdFailedToLoad(error)
            }

            override fun onAdLoaded(ad: AdObject?) {
                // The ad is placed first, so the caller's callback already sees it in the slot.
                showNativeAd(activity, ad, container, shimmer)
                callback?.onAdLoaded(ad)
            }
        })
    }

    @JvmStatic
    fun load(
        activity: Activity, adUnitId: String, layoutId: Int, container: FrameLayout?,
        shimmer: ShimmerFrameLayout?, callback: AdCallback?
    ) {
        // Alias of the slot overload of loadNativeAd.
        loadNativeAd(activity, adUnitId, layoutId, container, shimmer, callback)
    }

    @JvmStatic
    fun loadNative(
        activity: Activity, adUnitId: String, layoutId: Int, container: FrameLayout?,
        shimmer: ShimmerFrameLayout?, callback: AdCallback?
    ) {
        // Alias of the slot overload of loadNativeAd.
        loadNativeAd(activity, adUnitId, layoutId, container, shimmer, callback)
    }

    /**
     * Shows a loaded native ad in the slot, inflated from the ad's layout. Without an ad the slot
     * is left as it is.
     */
    @JvmStatic
    fun showNativeAd(activity: Activity, ad: AdObject?, container: FrameLayout?, shimmer: ShimmerFrameLayout?) {
        // A null check on nativeAd also guards the field, which comes from a Java class.
        if (ad == null || ad.nativeAd == null || container == null) {
            return
        }
        // The layout is inflated with attachToRoot false. After that the old content is removed
        // and the new view added, so the slot never holds two ads.
        val adView = LayoutInflater.from(activity).inflate(ad.layoutId, container, false)
        container.removeAllViews()
        container.addView(adView)
        container.visibility = View.VISIBLE
        shimmer?.stopShimmer()
        shimmer?.visibility = View.GONE
    }

    @JvmStatic
    fun populateNativeAdView(activity: Activity, ad: AdObject?, container: FrameLayout?, shimmer: ShimmerFrameLayout?) {
        // Alias of showNativeAd.
        showNativeAd(activity, ad, container, shimmer)
    }

    @JvmStatic
    fun showPreloadedNative(activity: Activity, ad: AdObject?, container: FrameLayout?, shimmer: ShimmerFrameLayout?) {
        // Alias of showNativeAd for an ad that loadNativeAd or preloadNativeAd delivered earlier.
        showNativeAd(activity, ad, container, shimmer)
    }

    /**
     * Shows the held full-screen ad and calls the listener once it is closed or fails to show.
     * Without a loaded ad the listener is called at once.
     */
    @JvmStatic
    fun showInterstitialAd(activity: Activity, ad: AppOpenAd?, listener: AdCompleteListener?) {
        val interstitialAd = ad?.interstitialAd
        if (interstitialAd == null) {
            listener?.onComplete()
            return
        }
        // An ad shows only once.
        ad.interstitialAd = null
        // The callback is set before show, so a dismissal or a failure to show is never missed.
        interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                listener?.onComplete()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                Log.d(TAG, "onAdFailedToShowFullScreenContent: $error")
                // A failed show still calls onComplete, so the caller's next step always runs.
                listener?.onComplete()
            }
        })
        interstitialAd.show(activity)
    }

    private fun request(activity: Activity, adUnitId: String, layoutId: Int, callback: AdCallback) {
        // The layout id is kept with every ad delivered, so showNativeAd can later inflate the
        // matching layout.
        val loader = AdLoader.Builder(activity, adUnitId)
            .forNativeAd { nativeAd -> callback.onAdLoaded(AdObject(nativeAd, layoutId)) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    // The log names the ad unit id, so a failing slot can be told apart.
                    Log.d(TAG, "onAdFailedToLoad $adUnitId: $error")
                    callback.onAdFailedToLoad(error)
                }
            })
            .build()
        // A fresh request is built on each call. No targeting is added.
        loader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Reports the app's foreground activity to the attribution SDK.
     */
    class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        /**
         * The attribution SDK gets a resume and a pause around every foreground period of any
         * activity.
         */
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        /**
         * The other lifecycle events are not needed for session tracking and do nothing.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
