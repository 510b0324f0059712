/*
 * Shows a fixed list of eight languages, plus the app's default language when it is not already
 * listed, and lets the user pick one; Done saves the chosen code through LanguagePrefs and moves
 * on. The SETTING intent extra picks the mode. In settings mode the ad slot stays empty and Done
 * opens MainActivity. Otherwise the activity registers as AdManager.languageNativeCallback, shows
 * the cached firstAd and then secondAd on the first pick, and Done opens OnBoardingActivity.
 * initViews also preloads onboarding native ads, each only while its AdManager slot is null and
 * only when the network, n_2.h and AdConfig.getInstance().adsDisabled checks pass.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.language

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import base.BaseActivity

import com.facebook.appevents.n_2
import com.facebook.shimmer.ShimmerFrameLayout
import com.belvarex.smartcast.casttv.screenmirroring.MyApplication
import com.belvarex.smartcast.casttv.screenmirroring.R
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.on_boarding.OnBoardingActivity

import util.AdSettings
import util.LanguagePrefs
import utils.DeviceUtils
import utils.LanguageTracker

import nativeads.NativeAdPresenter

import config.AdConfig

import listeners.LanguageSelectionListener

import adapters.LanguageAdapter

import models.LanguageItem

import ads.loader.AdLoadListener
import ads.loader.AdManager
import ads.loader.FifthAdLoadCallback
import ads.loader.FourthAdLoadCallback
import ads.loader.InterstitialCallbackOne
import ads.loader.InterstitialCallbackTwo
import ads.loader.SixthAdLoadCallback
import ads.loader.ThirdAdLoadCallback

import java.util.ArrayList

/**
 * Serves as the adapter's LanguageSelectionListener and as the AdLoadListener stored in
 * AdManager.languageNativeCallback.
 */
class LanguageActivity : BaseActivity(), LanguageSelectionListener, AdLoadListener {

    lateinit var languageList: RecyclerView
    lateinit var adContainer: FrameLayout
    lateinit var adapter: LanguageAdapter
    /**
     * Assigned only in onLanguageSelected; ivDone reads it, and doneButton becomes visible only
     * after a selection.
     */
    lateinit var selectedLanguage: LanguageItem
    lateinit var shimmerView: ShimmerFrameLayout
    lateinit var doneButton: ImageView
    override fun getLayoutId(): Int {
        return R.layout.activity_language
    }

    /**
     * Uses languageList, which initViews assigns, so initViews must run before this method.
     */
    override fun initData() {
        val items = ArrayList<LanguageItem>()
        LanguageTracker.logScreenOpened(this)
        items.add(LanguageItem("English", "en", false, R.drawable.ic_english))
        items.add(LanguageItem("Hindi", "hi", false, R.drawable.ic_hindi))
        items.add(LanguageItem("Spanish", "es", false, R.drawable.ic_spanish))
        items.add(LanguageItem("French", "fr", false, R.drawable.ic_france))
        items.add(LanguageItem("Portuguese", "pt", false, R.drawable.ic_portugal))
        items.add(LanguageItem("Korean", "ko", false, R.drawable.ic_korean))
        items.add(LanguageItem("Russian", "ru", false, R.drawable.ic_russian))
        items.add(LanguageItem("Turkish", "tr", false, R.drawable.ic_turkish))
        Log.e("TAG", "setLanguageDefault: "+ MyApplication.getDefaultLanguage())
        val defaultLanguage = MyApplication.getDefaultLanguage()

        // contains relies on LanguageItem's equality; a default language that equals no listed
        // item goes first, making nine rows.
        if (defaultLanguage != null && !items.contains(defaultLanguage)) {
            items.add(0, defaultLanguage)
        }
        // The kept language is marked, as a selection is.
        val keptLanguage = LanguagePrefs.getLanguage(this)
        for (item in items) {
            // Every item whose code equals the saved code is marked and every other item is
            // cleared; when none matches, the list opens with nothing selected.
            item.selected = item.code == keptLanguage
        }
        adapter = LanguageAdapter(this,items,this)
        languageList.setAdapter(adapter)

    }

    override fun initViews() {
        languageList = findViewById<RecyclerView>(R.id.rcl_language)
        adContainer = findViewById<FrameLayout>(R.id.fr_ads)
        shimmerView = findViewById<ShimmerFrameLayout>(R.id.shimmer_large)
        doneButton = findViewById<ImageView>(R.id.btn_done)
        val intent = getIntent()
        // With SETTING=true the slot is emptied and no callback is registered; any other launch
        // shows the language ad.
        if (intent.getBooleanExtra("SETTING", false)) {
            adContainer.removeAllViews()
        } else {
            // Once this activity is stored here, its onAdFailed shows the shimmer only while
            // firstAd is cached.
            AdManager.languageNativeCallback = this
            try {
                // Any exception from showing the ad is printed and dropped, so the screen still
                // opens.
                loadNativeAd(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo

        if (activeNetwork != null && n_2.h(
                connectivityManager
            )
        ) {
            // Phones and tablets use different ad units and callbacks; both skip the preload once
            // onboardingFirstPageAd is cached.
            if (AdSettings.isAdAllowed() && !AdConfig.getInstance().adsDisabled && !DeviceUtils.isTablet(
                    this
                )
            ) {
                // A non-null onboardingFirstPageAd means an ad is already cached, so no second
                // request is made.
                if (AdManager.onboardingFirstPageAd == null) {
                    NativeAdPresenter.getInstance().preloadNativeAd(this,
                        "YOUR_NATIVE_ONBOARDING_AD_UNIT_ID_1", R.layout.layout_native_on_boarding,
                        ThirdAdLoadCallback()
                    )
                }
            }
            if (AdSettings.isAdAllowed() && !AdConfig.getInstance().adsDisabled && DeviceUtils.isTablet(
                    this
                )
            ) {
                if (AdManager.onboardingFirstPageAd == null) {
                    NativeAdPresenter.getInstance().preloadNativeAd(this,
                        "YOUR_NATIVE_ONBOARDING_AD_UNIT_ID_2", R.layout.layout_native_on_boarding,
                        FourthAdLoadCallback()
                    )
                }
            }
        } else {
            // With no network, both checks take their else branch, so onboardingNativeCallback
            // receives onAdFailed twice.
            AdManager.onboardingNativeCallback?.onAdFailed()
        }
        val connectivityManager2 =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork2 = connectivityManager2.activeNetworkInfo

        if (activeNetwork2 != null && n_2.h(
                connectivityManager2
            )
        ) {
            if (AdSettings.isAdAllowed() && !AdConfig.getInstance().adsDisabled && !DeviceUtils.isTablet(
                    this
                )
            ) {
                // Same phone/tablet split as above, guarded by onboardingLastPageAd.
                if (AdManager.onboardingLastPageAd == null) {
                    NativeAdPresenter.getInstance().preloadNativeAd(this,
                        "YOUR_NATIVE_ONBOARDING_AD_UNIT_ID_3", R.layout.layout_native_on_boarding,
                        FifthAdLoadCallback()
                    )
                }
            }
            if (AdSettings.isAdAllowed() && !AdConfig.getInstance().adsDisabled && DeviceUtils.isTablet(
                    this
                )
            ) {
                if (AdManager.onboardingLastPageAd == null) {
                    NativeAdPresenter.getInstance().preloadNativeAd(this,
                        "YOUR_NATIVE_ONBOARDING_AD_UNIT_ID_4", R.layout.layout_native_on_boarding,
                        SixthAdLoadCallback()
                    )
                }
            }
        } else {
            AdManager.onboardingNativeCallback?.onAdFailed()
        }
        // Defaults to false when AdSettings is not initialized or when reading the flag throws; in
        // both cases the fullscreen ad is not preloaded.
        var shouldLoadNativeAd3: Boolean
        try {
            shouldLoadNativeAd3 = if (AdSettings.isInitialized) {
                AdSettings.remoteConfig.getBoolean(
                    "native_onb_full_page3"
                )
            } else {
                false
            }

        } catch (e: Exception) {
            e.printStackTrace()
            shouldLoadNativeAd3 = false
        }

        if (shouldLoadNativeAd3 && !AdConfig.getInstance().adsDisabled) {
            val connectivityManager3 =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // native_onb_full_page3 gates the request for interstitialAdOne; the request is
            // skipped when offline or when that slot already holds an ad.
            if (connectivityManager3.activeNetworkInfo != null && n_2.h(
                    connectivityManager3
                ) && AdManager.interstitialAdOne == null
            ) {
                NativeAdPresenter.getInstance().preloadNativeAd(this,
                    "YOUR_NATIVE_ONBOARDING_FULLSCREEN_AD_UNIT_ID_1",
                    R.layout.layout_native_on_boarding_fullscreen, InterstitialCallbackOne()
                )
            }
        }

        var shouldLoadNativeAd5: Boolean
        try {
            shouldLoadNativeAd5 = if (AdSettings.isInitialized) {
                AdSettings.remoteConfig.getBoolean(
                    "native_onb_full_page5"
                )
            } else {
                false
            }

        } catch (e: Exception) {
            e.printStackTrace()
            shouldLoadNativeAd5 = false
        }

        if (shouldLoadNativeAd5 && !AdConfig.getInstance().adsDisabled) {
            val connectivityManager5 =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Uses the same gate with native_onb_full_page5, checked against interstitialAdTwo and
            // loaded with InterstitialCallbackTwo.
            if (connectivityManager5.activeNetworkInfo != null && n_2.h(
                    connectivityManager5
                ) && AdManager.interstitialAdTwo == null
            ) {
                NativeAdPresenter.getInstance().preloadNativeAd(this,
                    "YOUR_NATIVE_ONBOARDING_FULLSCREEN_AD_UNIT_ID_2",
                    R.layout.layout_native_on_boarding_fullscreen, InterstitialCallbackTwo()
                )
            }
        }
    }



    /**
     * The view parameter is unused. Logging and saving the language code happen before navigation.
     */
    fun ivDone(view: View) {
        LanguageTracker.logLanguageSelected(this, selectedLanguage.name)
        LanguagePrefs.setLanguage(this, selectedLanguage.code)
        LanguageTracker.logDoneClicked(this)
        if (getIntent().getBooleanExtra(
                "SETTING",
                false
            )
        ) {
            val i = Intent(this, MainActivity::class.java)
            i.putExtra("key_tracking_screen_from","LanguageActivity")
            startActivity(i
            )
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } else {
            //intent to onBoarding
            startActivity(
                Intent(this, OnBoardingActivity::class.java).putExtra(
                    "Language",
                    "Language"
                ).putExtra("key_tracking_screen_from","LanguageActivity")
            )
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        // Runs on both paths, so back from the next screen does not return here.
        finish()
    }

    override fun onBackPressed() {
        // Back finishes without calling LanguagePrefs.setLanguage, so a pick made here is not
        // saved.
        finish()

    }


    /**
     * Shows a cached native ad: secondAd when isOtherLanguageSelected is true, else firstAd, and
     * both cases require firstAd to be non-null. The early return leaves the container as it is.
     * When ads are disabled, the device is offline or isLanguageNativeEnabled is false, control
     * falls through and the container is cleared. Example: online and enabled but with firstAd
     * null, the shimmer is hidden and the container is left untouched.
     */
    fun loadNativeAd(isOtherLanguageSelected: Boolean) {
        if (!AdConfig.getInstance().adsDisabled) {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivityManager.activeNetworkInfo != null && n_2.h(
                    connectivityManager
                ) && AdSettings.isLanguageNativeEnabled()
            ) {
                if (AdManager.firstAd != null) {
                    shimmerView.visibility = View.VISIBLE
                    if (isOtherLanguageSelected) {
                        NativeAdPresenter.getInstance().showNativeAd(
                            this, AdManager.secondAd, adContainer,
                            shimmerView
                        )
                    } else {
                        NativeAdPresenter.getInstance().showNativeAd(
                            this, AdManager.firstAd, adContainer,
                            shimmerView
                        )
                    }
                } else {
                    shimmerView.visibility = View.GONE
                }
                return
            }
        }
        adContainer.removeAllViews()
    }


    override fun onAdLoaded() {
    }

    /**
     * Keeps the shimmer in step with the cache: VISIBLE when firstAd exists, GONE otherwise.
     */
    override fun onAdFailed() {
        if (AdManager.firstAd != null) {
            shimmerView.visibility = View.VISIBLE
        } else {
            shimmerView.visibility = View.GONE
        }
    }

    /**
     * Limits loadNativeAd(true) to the first selection, so later picks keep the ad already shown.
     */
    var secondAdShown = false
    override fun onLanguageSelected(item: LanguageItem) {
        // Matches by code, so every row with the picked code is selected and all other rows are
        // cleared.
        for (adapterItem in adapter.items) {
            if (adapterItem.code == item.code) {
                adapterItem.selected = true
            } else {
                adapterItem.selected = false
            }
        }
        // Rebinds every row, since the selection may have changed on any of them.
        adapter.notifyDataSetChanged()
        selectedLanguage = item
        doneButton.visibility = View.VISIBLE
        // In settings mode each pick clears the ad slot again.
        if (getIntent().getBooleanExtra(
                "SETTING",
                false
            )
        ) {
            adContainer.removeAllViews()
        } else {
            if (!secondAdShown) {
                try {
                    loadNativeAd(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                secondAdShown = true
            }
        }
    }
}
