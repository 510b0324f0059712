/*
 * Launch screen that runs the consent step, then a splash timer, then loads the splash
 * interstitial and banner before moving on to MainActivity or LanguageActivity. initComponents
 * starts the timer at once when consent was settled earlier or cannot be requested. Otherwise it
 * hands off to ConsentManager, and the consent callbacks in this class start the timer after the
 * user answers, after consent turns out to be unused, or after an error. The timer calls
 * loadAdsAndNavigate. That method either opens the next screen directly or goes through
 * loadSplashAd, which passes adListener (leading to openNextScreen) to the interstitial runnables
 * and load callback. Session counters and rate flags are reset on every launch.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.widget.FrameLayout
import config.AdConfig
import ads.loader.AdManager
import ads.loader.FirstAdLoadCallback
import ads.loader.SecondAdLoadCallback
import analytics.Analytics
import base.BaseActivity
import com.ads.mia.admob.AppOpenManager
import com.facebook.appevents.n_2
import com.google.android.ump.FormError
import com.belvarex.smartcast.casttv.screenmirroring.R
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.language.LanguageActivity
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity
import consent.ConsentManager
import interstitial.InterDelayRunnable
import interstitial.InterLoadCallback
import interstitial.InterResumeRunnable
import interstitial.InterTimeoutRunnable
import interstitial.InterstitialManager
import listener.ConsentFormListener
import nativeads.NativeAdPresenter
import remoteconfig.SplashConfigCallback
import util.ActivityUtils
import util.AdSettings
import util.LanguagePrefs
import util.SessionCounter

class SplashActivity : BaseActivity(), ConsentFormListener {

    /**
     * Set by the consent callbacks; false only after a consent status of 2 or a refused consent
     * click.
     */
    private var canPersonalizeAds = true
    /**
     * Banner host found in initComponents and passed to AdManager.loadBannerAd.
     */
    private var bannerContainer: FrameLayout? = null

    // Not set in this class; read by the splash timer and on resume
    var adReady = false
    /**
     * Created in initComponents; its onAdFinished opens the next screen, and it is the callback
     * given to every interstitial runnable and to the load callback.
     */
    private var adListener: AdFinishListener? = null


    override fun getLayoutId(): Int {
        return R.layout.avtivity_splash
    }

    override fun initComponents() {
        AdSettings.fetchRemoteConfig(SplashConfigCallback(this))
        adListener = object : AdFinishListener() {
            override fun onAdFinished() {
                openNextScreen()
            }
        }
        // Consent is skipped when the user agreed before (CONSENT_APP), was marked as not using
        // consent (USER_GLOBAL), or canRequestConsent returns false; otherwise a consent callback
        // starts the timer later.
        if (getSharedPreferences("data", MODE_PRIVATE).getBoolean(
                "CONSENT_APP", false
            ) || getSharedPreferences("data", MODE_PRIVATE).getBoolean(
                "USER_GLOBAL", false
            ) || !BaseActivity.canRequestConsent(this)
        ) {
            startSplashTimer()
        } else {
            Analytics.getInstance().logEvent(null, "load_consent_1")
            ConsentManager.requestConsent(this)
        }
        // Per-launch reset of the AdManager flag, the three SessionCounter counts, and the rate
        // flag both in the data preferences and in SessionCounter.
        AdManager.initialized = false
        SessionCounter.actionCount = 0
        SessionCounter.adShowCount = 0
        SessionCounter.screenCount = 0
        val editor = getSharedPreferences("data", MODE_PRIVATE).edit()
        editor.putBoolean("SHOW_RATE", false)
        editor.apply()
        SessionCounter.isRateShown = false
        bannerContainer = findViewById<FrameLayout>(R.id.fr_banner)
    }

    override fun initViews() {
        // Drop a second launcher instance started on top of an existing task
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action == Intent.ACTION_MAIN) {
            finish()
        }
    }

    /**
     * Ends the whole process with status 0 rather than only finishing the activity.
     */
    override fun onBackPressed() {
        System.exit(0)
    }

    override fun onConsentDialogClosed() {
    }

    override fun onResume() {
        super.onResume()
        // When the splash interstitial is enabled and adReady is set, InterResumeRunnable is
        // posted on the main looper after 1000 ms with the same adListener.
        if (AdSettings.isInterSplashEnabled() && adReady) {
            val interstitialManager = InterstitialManager.getInstance()
            Handler(mainLooper).postDelayed(
                InterResumeRunnable(interstitialManager, this, adListener), 1000
            )
        }
    }

    fun loadAdsAndNavigate() {
        // With the interstitial off, the next screen opens right away; the banner and language-ad
        // loads below still run afterwards.
        if (AdSettings.isInterSplashEnabled()) {
            loadSplashAd()
        } else {
            openNextScreen()
        }
        // banner_splash falls back to false when remote config is not ready or reading it throws.
        val bannerSplash = try {
            if (AdSettings.isRemoteConfigReady) {
                AdSettings.remoteConfig.getBoolean("banner_splash")
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        AdManager.loadBannerAd(
            this, "YOUR_BANNER_SPLASH_AD_UNIT_ID", bannerContainer,
            bannerSplash
        )
        // Language native ads are preloaded only when no language is saved, which is also when
        // openNextScreen goes to LanguageActivity. Both slots repeat the same activeNetworkInfo
        // and n_2.h check, so a failed check calls languageNativeCallback.onAdFailed twice.
        // Otherwise a slot loads only if it is still empty, the feature is enabled and the app is
        // not purchased.
        if (!LanguagePrefs.isLanguageSet(this)) {
            val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (!(manager.activeNetworkInfo != null && n_2.h(manager))) {
                AdManager.languageNativeCallback?.onAdFailed()
            } else if (AdSettings.isNativeLanguageEnabled() && !AdConfig.getInstance().isPurchased &&
                !LanguagePrefs.isLanguageSet(this) && AdManager.nativeLanguageAd == null
            ) {
                NativeAdPresenter.getInstance().loadNativeAd(
                    this, "YOUR_NATIVE_LANGUAGE_AD_UNIT_ID", R.layout.layout_native_language,
                    FirstAdLoadCallback()
                )
            }
            val secondManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (!(secondManager.activeNetworkInfo != null && n_2.h(secondManager))) {
                AdManager.languageNativeCallback?.onAdFailed()
            } else if (AdSettings.isNativeLanguageEnabled() && !AdConfig.getInstance().isPurchased &&
                !LanguagePrefs.isLanguageSet(this) && AdManager.nativeLanguageSecondAd == null
            ) {
                NativeAdPresenter.getInstance().loadNativeAd(
                    this, "YOUR_NATIVE_LANGUAGE_SECOND_AD_UNIT_ID", R.layout.layout_native_language,
                    SecondAdLoadCallback()
                )
            }
        }
        AppOpenManager.g().k = false
    }


    private fun loadSplashAd() {
        val callback = adListener
        val interstitialManager = InterstitialManager.getInstance()
        // The manager's isTimeout and isFinished flags are cleared before every attempt.
        interstitialManager.isTimeout = false
        interstitialManager.isFinished = false
        // Purchased apps skip the ad and finish immediately.
        if (AdConfig.getInstance().isPurchased) {
            callback?.onAdFinished()
        } else {
            // Three things are started with the same callback: InterDelayRunnable after 5000 ms,
            // InterTimeoutRunnable after 25000 ms (its handler and runnable are stored on the
            // manager), and the interstitial load itself.
            Handler().postDelayed(InterDelayRunnable(interstitialManager, this, callback), 5000L)
            val timeoutHandler = Handler()
            interstitialManager.timeoutHandler = timeoutHandler
            val timeoutRunnable = InterTimeoutRunnable(interstitialManager, this, callback)
            interstitialManager.timeoutRunnable = timeoutRunnable
            timeoutHandler.postDelayed(timeoutRunnable, 25000L)
            interstitialManager.isLoading = true
            interstitialManager.loadInterstitial(
                this, "YOUR_INTER_SPLASH_AD_UNIT_ID",
                InterLoadCallback(interstitialManager, this, callback)
            )
        }
    }

    /**
     * Guards startSplashTimer, which initComponents and three consent callbacks can all call, so
     * only the first call creates a timer.
     */
    private var timerStarted = false
    fun startSplashTimer() {
        if (timerStarted) return
        timerStarted = true
        // 6000 ms timer ticking every 100 ms. If adReady is true on a tick with under 4500 ms left
        // (at least 1.5 s in), navigation starts early and the timer is cancelled. Otherwise
        // onFinish navigates at 6 s, but only while adReady is still false.
        object : CountDownTimer(6000, 100) {
            override fun onTick(millisUntilFinished: Long) {
                if (adReady && millisUntilFinished < 4500) {
                    loadAdsAndNavigate()
                    cancel()
                }
            }

            override fun onFinish() {
                if (!adReady) {
                    loadAdsAndNavigate()
                }
            }
        }.start()
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun onConsentFormDismissed() {
    }

    override fun onRequestShowDialog() {
        Analytics.getInstance().logEvent(null, "display_consent_1")
        Log.v("SplashActivity", "onRequestShowDialog:")
    }

    /**
     * Stores USER_GLOBAL so later launches skip the consent request in initComponents.
     */
    override fun onNotUsingAdConsent() {
        Log.v("SplashActivity", "onNotUsingAdConsent:")
        Analytics.getInstance().logEvent(null, "not_using_display_consent_1")
        val sharedPreferences = getSharedPreferences("data", MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("USER_GLOBAL", true)
        editor.apply()
        canPersonalizeAds = true
        startSplashTimer()
    }

    /**
     * Only updates the flag; unlike onNotUsingAdConsent, onConsentError and handleClickConsent it
     * does not start the timer.
     */
    override fun onConsentStatus(consentStatus: Int) {
        canPersonalizeAds = consentStatus != 2
        Log.v(
            "SplashActivity",
            "onConsentStatus: $consentStatus canPersonalized $canPersonalizeAds"
        )
    }

    override fun onConsentError(formError: FormError) {
        canPersonalizeAds = true
        Analytics.getInstance().logEvent(null, "consent_error_1")
        startSplashTimer()
        Log.v("SplashActivity", "onConsentError: " + formError.message)
    }

    /**
     * Agreeing stores CONSENT_APP so later launches skip consent. Refusing resets ConsentManager's
     * consent information and leaves CONSENT_APP unset, so the next launch asks again unless
     * USER_GLOBAL is set or consent cannot be requested. Either way the timer starts.
     */
    override fun handleClickConsent(clicked: Boolean) {
        canPersonalizeAds = clicked
        if (clicked) {
            Analytics.getInstance().logEvent(null, "agree_consent_1")
            val sharedPreferences = getSharedPreferences("data", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean("CONSENT_APP", true)
            editor.apply()
            Log.v("SplashActivity", "handleClickConsent: vao 1")
        } else {
            ConsentManager.consentInformation?.reset()
            Analytics.getInstance().logEvent(null, "refuse_consent_1")
            Log.v("SplashActivity", "handleClickConsent: vao 2")
        }
        startSplashTimer()
        Log.v("SplashActivity", "onConsentSuccess: $canPersonalizeAds")
    }

    fun openNextScreen() {
        // A saved language leads to MainActivity, otherwise to LanguageActivity; both carry the
        // source screen, and finish removes the splash from the back stack.
        if (LanguagePrefs.isLanguageSet(this)) {
            startActivity(
                Intent(
                    this, MainActivity::class.java
                ).putExtra("key_tracking_screen_from", "SplashActivity")
            )
            ActivityUtils.applyTransition(this)
        } else {
            startActivity(
                Intent(
                    this, LanguageActivity::class.java
                ).putExtra("key_tracking_screen_from", "SplashActivity")
            )
            ActivityUtils.applyTransition(this)
        }
        finish()
    }

}
