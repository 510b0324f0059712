/*
 * Loads banner and collapsible banner views into an activity, loads the permission native ad, and
 * keeps process-wide slots for preloaded native and interstitial ads. Each load first checks the
 * active network, n_2.h, AdConfig.adsDisabled and a caller flag; if any check fails, the given
 * container is cleared instead. The callback classes in this package store each loaded ad in its
 * slot and then call the matching AdLoadListener, so a screen should register its listener before
 * the load ends. The alias properties read and write the same backing slots.
 */
package ads.loader

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import banner.BannerAdHelper
import banner.BannerAdListener
import banner.CollapsibleBannerAdListener
import callbacks.AdCallback
import com.facebook.appevents.n_2
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.belvarex.smartcast.casttv.screenmirroring.R
import config.AdConfig
import models.AdObject
import models.AppOpenAd
import nativeads.NativeAdPresenter
import util.AdSettings
import java.util.UUID

/**
 * Because this is an object, every slot and listener here is shared by all screens for the life of
 * the process.
 */
@SuppressLint("StaticFieldLeak")
object AdManager {
    var initialized = false
    var firstAd: AdObject? = null
    var secondAd: AdObject? = null
    @JvmStatic
    var nativeAd: AdObject? = null
    @JvmField
    var mirrorNativeAd: AdObject? = null

    @JvmField
    var onboardingFirstPageAd: AdObject? = null
    @JvmField
    var onboardingLastPageAd: AdObject? = null

    var seventhAd: AdObject? = null
    @JvmStatic
    var preloadedNativeAd: AdObject? = null
    var appOpenAd: AppOpenAd? = null

    /**
     * This is a single listener for both language natives. FirstAdLoadCallback and
     * SecondAdLoadCallback call it on success and on failure, so it fires once for each finished
     * load.
     */
    var languageNativeCallback: AdLoadListener? = null
    /**
     * The four onboarding load callbacks share this listener; assigning it replaces the earlier
     * listener, which then hears nothing.
     */
    @JvmField
    var onboardingNativeCallback: AdLoadListener? = null
    /**
     * Only loadNativeAd notifies this listener: when offline, when the load fails, or when
     * seventhAd is filled.
     */
    var nativeCallback: AdLoadListener? = null

    /**
     * InterstitialCallbackOne sets this on load and clears it to null on failure, unlike the
     * native slots, which keep their old ad when a load fails.
     */
    @JvmField
    var interstitialAdOne: AdObject? = null
    /**
     * Same rule as interstitialAdOne, driven by InterstitialCallbackTwo.
     */
    @JvmField
    var interstitialAdTwo: AdObject? = null

    /**
     * Names the screens use for the slots above: the language screen's two natives are firstAd and
     * secondAd, the permission native is seventhAd, and the
     * interstitial preloaded by the home screen is appOpenAd. The home and TV search natives kept
     * for reuse go into nativeAd and preloadedNativeAd.
     */
    var nativeLanguageAd: AdObject?
        get() = firstAd
        set(value) {
            firstAd = value
        }

    var nativeLanguageSecondAd: AdObject?
        get() = secondAd
        set(value) {
            secondAd = value
        }

    var consentAd: AdObject?
        get() = seventhAd
        set(value) {
            seventhAd = value
        }

    var interstitialAd: AppOpenAd?
        get() = appOpenAd
        set(value) {
            appOpenAd = value
        }

    /**
     * Whether the home screen may show an interstitial before opening a feature.
     */
    var allowInterstitial = true

    /**
     * Shows an inline large banner from adUnitID in the activity's banner_container, with the
     * shimmer placeholder visible until BannerAdListener handles the result. The AdView is added
     * to the layout before its size is set and before it loads. frAds is only emptied, and only
     * when the checks at the top fail.
     */
    @JvmStatic
    fun loadBannerAd(activity: AppCompatActivity, adUnitID: String?, frAds: FrameLayout?, enabled: Boolean) {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Every condition must hold for a load: a non-null active network, n_2.h, ads not disabled
        // in AdConfig, and the caller's enabled flag.
        if (connectivityManager.activeNetworkInfo != null && n_2.h(connectivityManager) && !AdConfig.getInstance().adsDisabled && enabled) {
            NativeAdPresenter.getInstance()
            val helper = BannerAdHelper.getInstance()
            val bannerLayout = activity.findViewById<FrameLayout>(R.id.banner_container)
            val shimmerLayout = activity.findViewById<ShimmerFrameLayout>(R.id.shimmer_container_banner)

            if (AdConfig.getInstance().adsDisabled) {
                shimmerLayout.visibility = View.GONE
            } else {
                shimmerLayout.visibility = View.VISIBLE
                // Start the shimmer animation only if it is attached and not already running
                shimmerLayout.startShimmer()
                try {
                    val adView = AdView(activity)
                    adView.adUnitId = adUnitID
                    bannerLayout.addView(adView)

                    val adSize = BannerAdHelper.getAdSize(activity, false, BannerAdHelper.BANNER_INLINE_LARGE_STYLE)

                    val height = adSize.height
                    // Converts the ad height from dp to pixels, rounding to nearest: a 50 dp ad at
                    // density 2.75 gives 50 × 2.75 + 0.5 = 138.0, so the shimmer is 138 px tall.
                    val shimmerHeight = (height * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
                    shimmerLayout.layoutParams.height = shimmerHeight

                    adView.adSize = adSize
                    adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

                    val callback = BannerAdListener(helper, shimmerLayout, bannerLayout, adView, adUnitID)
                    // The listener is attached before loadAd, so it is in place when the result
                    // arrives.
                    adView.adListener = callback
                    adView.loadAd(AdRequest.Builder().build())
                } catch (e: Exception) {
                    // A failure while building or loading the view is only printed; the caller
                    // gets no signal.
                    e.printStackTrace()
                }
            }
        } else {
            frAds?.removeAllViews()
        }
    }


    /**
     * The inline banner for screens that put layout_banner_control into container: when no banner
     * is loaded the container is emptied and the divider view hidden.
     */
    @JvmStatic
    fun loadBanner(activity: AppCompatActivity, adUnitID: String?, container: FrameLayout?, view: View?, enabled: Boolean) {
        // This check runs as soon as loadBannerAd returns, before the asynchronous load answers,
        // so it sees only views already present in container.
        loadBannerAd(activity, adUnitID, container, enabled)
        if (container == null || container.childCount == 0) {
            view?.visibility = View.GONE
        }
    }

    /**
     * Follows the same flow as loadBannerAd, but sizes the ad from an empty style string and sends
     * an AdMob collapsible request. Here a failed check also hides view, as well as clearing
     * container.
     */
    @JvmStatic
    fun loadCollapsibleBannerAd(activity: AppCompatActivity, adUnitID: String?, container: FrameLayout?, view: View?, isForall: Boolean) {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo != null && n_2.h(connectivityManager) && !AdConfig.getInstance().adsDisabled && isForall) {
            NativeAdPresenter.getInstance()
            val collapsibleCallback = object : AdCallback() {}
            val helper = BannerAdHelper.getInstance()
            val bannerLayout = activity.findViewById<FrameLayout>(R.id.banner_container)
            val shimmerLayout = activity.findViewById<ShimmerFrameLayout>(R.id.shimmer_container_banner)
            if (AdConfig.getInstance().adsDisabled) {
                shimmerLayout.visibility = View.GONE
            } else {
                shimmerLayout.visibility = View.VISIBLE
                // Start the shimmer animation only if it is attached and not already running
                shimmerLayout.startShimmer()
                try {
                    val adView = AdView(activity)
                    adView.adUnitId = adUnitID
                    bannerLayout.addView(adView)

                    val adSize = BannerAdHelper.getAdSize(activity, false, "")
                    val height = adSize.height
                    val shimmerHeight = (height * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
                    shimmerLayout.layoutParams.height = shimmerHeight
                    adView.adSize = adSize
                    adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    val requestBuilder = AdRequest.Builder()
                    // Add extra parameters to the collapsible ad request
                    val extras = Bundle()
                    // Specify whether the collapsible banner expands upward or downward
                    extras.putString("collapsible", "bottom")
                    // Each call makes a fresh random id, so every collapsible request carries its
                    // own id.
                    extras.putString("collapsible_request_id", UUID.randomUUID().toString())
                    requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    adView.loadAd(requestBuilder.build())
                    val callback = CollapsibleBannerAdListener(helper, shimmerLayout, bannerLayout, collapsibleCallback, adView, adUnitID)
                    adView.adListener = callback
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            container?.removeAllViews()
            view?.visibility = View.GONE
        }
    }

    /**
     * Loads the permission native into seventhAd through NativeAdPresenter and reports the result
     * to nativeCallback. When offline, nativeCallback gets onAdFailed at once. When online but ads
     * are not allowed, ads are disabled, or seventhAd is already filled, nothing loads and no
     * listener is called.
     */
    @JvmStatic
    fun loadNativeAd(activity: Activity) {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo != null && n_2.h(connectivityManager)) {
            if (AdSettings.canShowAds() && !AdConfig.getInstance().adsDisabled && seventhAd == null) {
                NativeAdPresenter.getInstance()
                val callback = object : AdCallback() {
                    override fun onAdFailedToLoad(error: LoadAdError?) {
                        if (nativeCallback != null) {
                            nativeCallback?.onAdFailed()
                        }
                    }

                    override fun onAdLoaded(ad: AdObject?) {
                        // The ad is stored before notifying, so the listener can read seventhAd,
                        // and later calls skip loading because the slot is non-null.
                        seventhAd = ad
                        if (nativeCallback != null) {
                            nativeCallback?.onAdLoaded()
                        }
                    }
                }
                NativeAdPresenter.loadNativeAd(activity, "ca-app-pub-0000000000000000/0000000000", R.layout.native_large_cta_top_permission, callback)
            }
        } else {
            if (nativeCallback != null) {
                nativeCallback?.onAdFailed()
            }
        }
    }
}
