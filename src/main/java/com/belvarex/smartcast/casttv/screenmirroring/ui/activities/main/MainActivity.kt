/*
 * Runs the home screen of a TV casting app: it shows whether a TV is connected, turns taps on
 * feature tiles into screen launches, asks for media-read permission before the photo and video
 * pickers, and fills the screen with banner, native and interstitial ads plus one-time rating and
 * consent prompts. A tap usually stores a numeric code in requestedAction and then calls
 * onRequestedScreenSelected, which switches on that code to log an analytics event, maybe show an
 * interstitial, and start the target activity. Permission results, the return from the app
 * settings screen and onResume call the same dispatcher again with whatever code is still stored,
 * so that field is the shared state tying those paths together. The lateinit view fields and
 * popupPermissionDialog are assigned in initViews, so refreshConnectionView, the permission
 * callbacks and the ad code in onResume depend on initViews having run first.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.dialog.DisconnectDialog
import app.dialog.PopupPermissionDialog
import app.dialog.RatingDialog
import base.BaseActivity
import base.RatePromptListener
import com.ads.mia.admob.AppOpenManager
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.permission.EmptyGrantCallback
import com.connectsdk.DeviceConnectService
import com.connectsdk.TVConnectController
import com.facebook.appevents.n_2
import com.facebook.shimmer.ShimmerFrameLayout
import com.belvarex.smartcast.casttv.screenmirroring.R
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.AddIPTVActivity
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.PhotoOnlineActivity
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.media.MediaFirstActivity
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.remotecontrol.RemoteActivity
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.ScreenMirrorActivity
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.youtube_browser.YoutubeWebsScreenActivity
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.how_to_use.HowToUseActivity
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.setting.SettingActivity
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub.IAPActivity
import permission.PermissionUtils
import ads.loader.AdManager
import ads.loader.AppOpenAdCallback
import util.ActivityUtils
import util.AdCounter
import util.AdSettings
import util.FilterCallbackCache
import admanager.ServiceSession
import presenter.AppOpenAdLoadListener
import nativeads.NativeAdPresenter
import model.AppOpenAdObject
import analytics.Analytics
import config.AdConfig
import callback.AdCompleteListener
import tracking.TrackingHelper
import listener.NativeAdListener

/**
 * Handles its own clicks: initViews registers this activity as the listener for every tappable
 * view, so onClick tells taps apart only by view id.
 */
class MainActivity : BaseActivity(), View.OnClickListener {
    lateinit var mFrameLayoutAds: FrameLayout
    lateinit var rlMirror: RelativeLayout
    lateinit var llPhotoOff: LinearLayout
    lateinit var llVideoOff: LinearLayout
    lateinit var rlRemote: RelativeLayout
    lateinit var llYoutube: LinearLayout
    lateinit var llIptv: LinearLayout
    lateinit var llVimeo: LinearLayout
    lateinit var cardConnectTV: CardView
    lateinit var cardResultTV: CardView
    lateinit var imvSetting: ImageView
    lateinit var ivPremium: ImageView
    lateinit var ivHelp: ImageView
    lateinit var tvDevice: TextView
    lateinit var viewLine: View
    /**
     * Shown when the media permission can no longer be asked for in place; its settings button
     * opens the system app-details screen, and returning from there lands in onActivityResult with
     * request code 1000.
     */
    lateinit var popupPermissionDialog: PopupPermissionDialog
    /**
     * Holds the permission set last checked by a permission callback; the callbacks fill it again
     * on each call, so it is never read before being set for the current SDK level.
     */
    var permissions: Array<String> = emptyArray()
    /**
     * Pending action code read by onRequestedScreenSelected: 2 photo, 3 video, 5 connect, 6
     * remote, 7 YouTube, 8 online photos, 9 mirroring, 10 Vimeo; 0 means nothing is pending and
     * the dispatcher does nothing.
     */
    var requestedAction = 0

    /**
     * Each Bundle below is reused for one analytics event; every tap puts the same "click" or
     * "screen" value into it again, so the bundle never grows.
     */
    val photoBundle = Bundle()
    val videoBundle = Bundle()
    val connectBundle = Bundle()
    val castBundle = Bundle()
    val remoteBundle = Bundle()
    val youtubeBundle = Bundle()
    val homeBundle = Bundle()
    /**
     * Return point from the app-details settings screen opened by popupPermissionDialog; only
     * request code 1000 is handled here, and code 68 from a direct permission request goes to
     * onRequestPermissionsResult instead.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            // From SDK 33 media access is granted as separate image and video permissions, so both
            // must be held there; older releases only need READ_EXTERNAL_STORAGE.
            permissions =
                if (Build.VERSION.SDK_INT >= 33) {
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO)
                } else {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            // The check runs on the current grants rather than on a result value, because the
            // settings screen returns no data about what the user changed.
            if (
                PermissionUtils.hasPermissions(this, *permissions)
            ) {
                // Once access is granted the popup is closed and the stored requestedAction is
                // carried out, so the photo or video tile the user tapped opens without a second
                // tap.
                popupPermissionDialog.dismiss()
                AdSettings.execute(EmptyGrantCallback())
                onRequestedScreenSelected()
            } else {
                // Still denied: the popup comes back, keeping the user in the settings loop until
                // access is granted or the dialog is dismissed.
                popupPermissionDialog.show()
            }
        }
    }


    /**
     * Handles the result of the in-app request made by the photo and video tiles with
     * REQUEST_CODE_STORAGE_PERMISSION; other request codes only reach the super call.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {

            // Assigns the field through this. because the parameter named permissions shadows it;
            // without the prefix the assignment would target the parameter, which cannot be
            // reassigned.
            this.permissions = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            // grantResults is not read; the current grants are checked again, so partly granted
            // media access on SDK 33 (images yes, video no) counts as denied and brings up the
            // popup.
            if (
                PermissionUtils.hasPermissions(this, *this.permissions)
            ) {
                popupPermissionDialog.dismiss()
                AdSettings.execute(EmptyGrantCallback())
                onRequestedScreenSelected()
            } else {
                popupPermissionDialog.show()
            }
        }
    }


    /**
     * Runs on every return to this screen, so each step must stand being repeated: the connection
     * card is refreshed, a pending photo or video action may resume, the banner and native ad are
     * rebuilt and the rating dialog may appear once.
     */
    public override fun onResume() {
        super.onResume()
        // isAppInForeground comes from the base class; the disconnect happens before
        // refreshConnectionView so the cards show the state after it.
        if (!isAppInForeground(this)) {
            TVConnectController.getInstance().disconnect()
        }
       refreshConnectionView()

        // SDK above 30 is where Environment.isExternalStorageManager exists; if all-files access
        // is held and a photo (2) or video (3) tap is pending, that action runs here on return
        // from wherever the user granted it.
        if (Build.VERSION.SDK_INT > 30) {
            if (Environment.isExternalStorageManager()){
                if (requestedAction == 2 || requestedAction == 3) {
                    onRequestedScreenSelected()
                    // The code is cleared after use so the next onResume does not open the picker
                    // a second time; other codes stay stored.
                    requestedAction = 0
                }
            }
        }
        FilterCallbackCache.register(this)
        val frameLayout = findViewById<FrameLayout>(R.id.fr_banner)
        // The banner container is emptied before a new banner layout goes in, otherwise each
        // resume would stack another copy of layout_banner_control inside it.
        frameLayout.removeAllViews()
        val bannerLayout = LayoutInflater.from(this).inflate(R.layout.layout_banner_control, null)
        frameLayout.addView(bannerLayout)
        AdManager.loadCollapsibleBannerAd(
            this,
            "YOUR_BANNER_AD_UNIT_ID",
            frameLayout,
            viewLine,
            AdSettings.bannerCollapsible()
        )
        val connectivityManager = this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // The native ad is only tried when there is an active network and n_2.h also accepts the
        // ConnectivityManager; any other case hides the ad container.
        if (networkInfo != null && n_2.h(connectivityManager)) {
            // Reads the remote-config switch "native_home_new"; if config is not ready or reading
            // it throws, the value is false and no native ad is shown.
            val showNativeHome = try {
                if (AdSettings.remoteConfigReady) AdSettings.remoteConfig.getBoolean("native_home_new") else false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (showNativeHome && !AdConfig.getInstance().isPurchased) {
                // A shimmer placeholder is put into the container first, and its
                // shimmer_small_120dp view is passed on so the presenter can replace it when the
                // ad is ready.
                val layout = LayoutInflater.from(this).inflate(R.layout.ads_shimmer_native_large_new, null)
                mFrameLayoutAds.removeAllViews()
                mFrameLayoutAds.addView(layout)
                // With AdCounter.count above 3 the already loaded AdManager.nativeAd is reused
                // instead of loading a new one; for example a count of 4 shows the cached ad, or
                // empties the container if there is none, while a count of 3 takes the load
                // branch.
                if (AdCounter.count > 3) {
                    if (AdManager.nativeAd != null) {
                        NativeAdPresenter.getInstance()
                        NativeAdPresenter.showNativeAd(this, AdManager.nativeAd,mFrameLayoutAds, layout.findViewById<View>(R.id.shimmer_small_120dp) as ShimmerFrameLayout)
                    } else {
                        mFrameLayoutAds.removeAllViews()
                    }
                } else {
                    // Loads a fresh native ad into mFrameLayoutAds using native_main_new as the ad
                    // layout; NativeAdListener receives this activity for the load outcome.
                    NativeAdPresenter.getInstance().load(
                        this@MainActivity,
                        "YOUR_NATIVE_AD_UNIT_ID",
                        R.layout.native_main_new,
                        mFrameLayoutAds,
                        layout.findViewById<View>(R.id.shimmer_small_120dp) as ShimmerFrameLayout,
                        NativeAdListener(this)
                    )
                }
            } else {
                // Hidden when the "native_home_new" switch is off or the user has purchased
                // premium.
                mFrameLayoutAds.visibility = View.GONE
            }
        } else {
            mFrameLayoutAds.visibility = View.GONE
        }
        // The rating prompt appears at most once: it needs SHOW_RATE and RATED both false in the
        // "data" preferences and AdCounter.rateEnabled true.
        if (!this.getSharedPreferences("data", 0)
                .getBoolean("SHOW_RATE", false) && !this.getSharedPreferences("data", 0)
                .getBoolean(
                    "RATED",
                    false
                ) && AdCounter.rateEnabled
        ) {
            // ratingDialog is not declared in this class; RatePromptListener gets this activity to
            // react to the user's choice.
            ratingDialog = RatingDialog(this, RatePromptListener(this))
            val edit = this.getSharedPreferences("data", 0).edit()
            // SHOW_RATE is stored before the dialog is shown, so even if the user leaves without
            // answering, later resumes skip the prompt.
            edit.putBoolean("SHOW_RATE", true)
            edit.apply()
            ratingDialog.show()
        }
    }

    /**
     * Supplies the content layout; every id looked up in initViews must exist in activity_main.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun startConnectService() {
        // Starts DeviceConnectService work with an empty Intent, so the service gets no extras
        // from this screen.
        DeviceConnectService.enqueueWork(this, Intent())
    }

    /**
     * One-time setup: it marks the language step done, logs the home view, binds all views, builds
     * the permission popup, draws the connection card, may preload an interstitial, mirrors the
     * open-resume switch and may schedule the consent prompt.
     */
    override fun initViews() {
        val editor = getSharedPreferences("data", Context.MODE_PRIVATE).edit()
        // LanguageFirst is written as true whenever this screen is set up, under the same "data"
        // preferences used for the rating and consent flags.
        editor.putBoolean("LanguageFirst", true)
        editor.apply()

        homeBundle.putString("screen", "home")
        Analytics.getInstance().logEvent(homeBundle, "view_home")
        mFrameLayoutAds = findViewById(R.id.fr_ads)
        rlMirror = findViewById(R.id.rl_mirror)
        llPhotoOff = findViewById(R.id.ll_photo_off)
        llVideoOff = findViewById(R.id.ll_video_off)
        rlRemote = findViewById(R.id.rl_remote)
        llYoutube = findViewById(R.id.ct_youtube)
        llIptv = findViewById(R.id.ll_iptv)
        llVimeo = findViewById(R.id.ll_vimeo)
        cardConnectTV = findViewById(R.id.card_connect_tv)
        cardResultTV = findViewById(R.id.card_result_tv)
        imvSetting = findViewById(R.id.imv_setting)
        ivPremium = findViewById(R.id.iv_premium)
        ivHelp = findViewById(R.id.iv_help)
        tvDevice = findViewById(R.id.tv_device)
        viewLine = findViewById(R.id.view_line)
        // All twelve tappable views share this activity as listener, which is why onClick has
        // exactly one branch per id.
        rlMirror.setOnClickListener(this)
        llPhotoOff.setOnClickListener(this)
        llVideoOff.setOnClickListener(this)
        rlRemote.setOnClickListener(this)
        llYoutube.setOnClickListener(this)
        llIptv.setOnClickListener(this)
        llVimeo.setOnClickListener(this)
        cardConnectTV.setOnClickListener(this)
        cardResultTV.setOnClickListener(this)
        imvSetting.setOnClickListener(this)
        ivPremium.setOnClickListener(this)
        ivHelp.setOnClickListener(this)
        // The popup's only action sends the user to this app's system settings page, since
        // permissions denied before cannot be asked for again in place.
        popupPermissionDialog =
            PopupPermissionDialog(this, object : PopupPermissionDialog.SettingsListener {
                override fun onSettingsClick() {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // Builds a "package:" URI for this app's own package name, which is the form
                    // ACTION_APPLICATION_DETAILS_SETTINGS expects to open the right app page.
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.setData(uri)
                    // Request code 1000 must match the check in onActivityResult, or returning
                    // from settings would not resume the pending action.
                    startActivityForResult(intent, 1000)
                }
            })
        // Drawn here as well as in onResume so the first frame already shows the right card.
        refreshConnectionView()

        // An interstitial is requested only when none is cached in AdManager, the user has not
        // purchased and interstitials are enabled, so later screens can show one without waiting.
        if (AdManager.interstitialAd == null && !AdConfig.getInstance().isPurchased && AdSettings.isInterstitialEnabled()) {
            NativeAdPresenter.getInstance()
            val appOpenAdCallback: AppOpenAdCallback = AppOpenAdCallback()
            val callback = AppOpenAdObject()
            // The request goes through ServiceSession, with AppOpenAdLoadListener wrapping a fresh
            // AppOpenAdObject and AppOpenAdCallback pair.
            ServiceSession.getInstance().requestAd(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", AppOpenAdLoadListener(callback,appOpenAdCallback))
        }
        // Reads remote-config switch "open_resume_new"; not ready or an exception gives false.
        val openResumeEnabled = try {
                    if (AdSettings.remoteConfigReady) AdSettings.remoteConfig.getBoolean("open_resume_new") else false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        // Both branches just copy openResumeEnabled into AppOpenManager.g().k.
        if (openResumeEnabled) AppOpenManager.g().k =
                true else AppOpenManager.g().k = false
        // The consent task is scheduled only when neither CONSENT_APP nor USER_GLOBAL is true in
        // the "data" preferences.
        if (!this.getSharedPreferences("data", 0)
                .getBoolean("CONSENT_APP", false) && !this.getSharedPreferences("data", 0).getBoolean("USER_GLOBAL", false)) {
            // MainConsentTask runs 5000 ms later on the main thread's Handler, after the home
            // screen has had time to appear.
            Handler().postDelayed(MainConsentTask(this), 5000L)
        }
    }

    /**
     * Shows exactly one of the two cards: the device card with the connected TV's name, or the
     * connect card when no TV is connected.
     */
    fun refreshConnectionView() {
        if (TVConnectController.getInstance().isConnected()) {
            cardConnectTV.visibility = View.GONE
            cardResultTV.visibility = View.VISIBLE
            tvDevice.text = TVConnectController.getInstance().getDeviveName()
        } else {
            cardResultTV.visibility = View.GONE
            cardConnectTV.visibility = View.VISIBLE
        }
    }

    /**
     * Most tiles only store a code and call onRequestedScreenSelected, so analytics and ads stay
     * in one place; IPTV, settings, premium and help open directly.
     */
    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.card_connect_tv -> {
                // Code 5 leads to the TV search screen through the dispatcher.
                requestedAction = 5
                onRequestedScreenSelected()
            }

            // Tapping the device card does nothing unless a TV is still connected; the check
            // matters because the card can be stale if the connection dropped since the last
            // refresh.
            R.id.card_result_tv -> {
                TrackingHelper.logClick(javaClass.simpleName, "Result_TV")
                if (TVConnectController.getInstance().isConnected()) {
                    val disconnectDialog = DisconnectDialog(
                        this,
                        TVConnectController.getInstance().getDeviveName()
                    )
                    disconnectDialog.listener = object : DisconnectDialog.DisconnectListener {
                        override fun cancel() {
                            if (disconnectDialog.isShowing()) {
                                disconnectDialog.dismiss()
                            }
                        }

                        // After disconnecting, the cards are redrawn at once so the connect card
                        // comes back without waiting for onResume.
                        override fun disconnect() {
                            TVConnectController.getInstance().disconnect()
                            if (disconnectDialog.isShowing()) {
                                disconnectDialog.dismiss()
                            }
                            refreshConnectionView()
                        }
                    }
                    disconnectDialog.show()
                }
            }

            R.id.rl_mirror -> {
                requestedAction = 9
                onRequestedScreenSelected()
            }

            // Code 2 is stored before any permission check so the permission callbacks and
            // onResume can finish the action later.
            R.id.ll_photo_off -> {
                requestedAction = 2
                // If the system would show a rationale, the user has refused before, so the popup
                // sends them to settings instead of asking again here.
                if (!shouldShowMediaRationale()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.READ_MEDIA_IMAGES
                            ) == PackageManager.PERMISSION_GRANTED
                            &&ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.READ_MEDIA_VIDEO
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // Exceptions from the dispatcher are caught and printed so a failed
                            // launch does not crash the home screen.
                            try{
                                onRequestedScreenSelected()
                            }catch (e:Exception){
                                e.printStackTrace()
                            }

                        } else {
                            // Asks for both media permissions on SDK 33 and up; the answer arrives
                            // in onRequestPermissionsResult with REQUEST_CODE_STORAGE_PERMISSION.
                            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO),
                                REQUEST_CODE_STORAGE_PERMISSION
                            )
                        }

                    } else {
                        if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                            try{
                                onRequestedScreenSelected()
                            }catch (e:Exception){
                                e.printStackTrace()
                            }

                        } else {
                            // On older releases a single READ_EXTERNAL_STORAGE request covers both
                            // photos and videos.
                            ActivityCompat.requestPermissions(this, arrayOf( Manifest.permission.READ_EXTERNAL_STORAGE),
                                REQUEST_CODE_STORAGE_PERMISSION
                            )
                        }
                    }
                } else {
                    popupPermissionDialog.show()
                }
            }

            // Same permission flow as the photo tile, but with code 3 so the dispatcher opens the
            // picker in video mode.
            R.id.ll_video_off -> {
                requestedAction = 3
                if (!shouldShowMediaRationale()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.READ_MEDIA_IMAGES
                            ) == PackageManager.PERMISSION_GRANTED
                            &&ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.READ_MEDIA_VIDEO
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            try{
                                onRequestedScreenSelected()
                            }catch (e:Exception){
                                e.printStackTrace()
                            }

                        } else {
                            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO),
                                REQUEST_CODE_STORAGE_PERMISSION
                            )
                        }

                    } else {
                        if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                            try{
                                onRequestedScreenSelected()
                            }catch (e:Exception){
                                e.printStackTrace()
                            }

                        } else {
                            ActivityCompat.requestPermissions(this, arrayOf( Manifest.permission.READ_EXTERNAL_STORAGE),
                                REQUEST_CODE_STORAGE_PERMISSION
                            )
                        }
                    }
                } else {
                    popupPermissionDialog.show()
                }
            }

            // Code 6 leads to the remote control screen.
            R.id.rl_remote -> {
                requestedAction = 6
                onRequestedScreenSelected()
            }

            // Code 7 leads to the in-app YouTube browser.
            R.id.ct_youtube -> {
                requestedAction = 7
                onRequestedScreenSelected()
            }

            // IPTV skips requestedAction and the dispatcher, so no analytics event or interstitial
            // comes with it.
            R.id.ll_iptv -> openActivity(AddIPTVActivity::class.java)

            // Code 10 opens the same browser activity as YouTube, with browser_type set to
            // "vimeo".
            R.id.ll_vimeo -> {
                requestedAction = 10
                onRequestedScreenSelected()
            }

            R.id.imv_setting -> {
                // Settings, premium and help log the click, pass "MainActivity" as the screen the
                // user came from, and slide the new screen in from the right.
                TrackingHelper.logClick(javaClass.simpleName, "Setting")
                startActivity(
                    Intent(this, SettingActivity::class.java)
                        .putExtra(
                            "key_tracking_screen_from",
                            "MainActivity"
                        )
                )
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }

            R.id.iv_premium -> {
                TrackingHelper.logClick(javaClass.simpleName, "Premium")
                startActivity(
                    Intent(this, IAPActivity::class.java)
                        .putExtra(
                            "key_tracking_screen_from",
                            "MainActivity"
                        )
                )
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }

            R.id.iv_help -> {
                TrackingHelper.logClick(javaClass.simpleName, "Help")
                startActivity(
                    Intent(this, HowToUseActivity::class.java)
                        .putExtra(
                            "key_tracking_screen_from",
                            "MainActivity"
                        )
                )
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }
    }

     /**
      * Central dispatcher for requestedAction; codes 2, 3, 5, 6, 7 and 9 log an event and may show
      * an interstitial first, while 8 and 10 open their screen directly. It never clears
      * requestedAction, so a later call from a permission callback repeats the last chosen action.
      */
     fun onRequestedScreenSelected() {
        if (requestedAction != 0) {
            when (requestedAction) {
                9 -> {
                    castBundle.putString("click", "screen")
                    Analytics.getInstance().logEvent(castBundle, "click_screen_mirroring")
                    // The interstitial path needs interstitials enabled, an active network
                    // accepted by n_2.h, and AdManager.allowInterstitial; if any check fails the
                    // screen opens right away.
                    if (AdSettings.isInterstitialEnabled()) {
                        val cm =
                            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
                        val activeNetwork = cm!!.activeNetworkInfo
                        if (activeNetwork != null && n_2.h(cm) && AdManager.allowInterstitial) {
                            NativeAdPresenter.getInstance()
                            // When the ad path is taken the mirroring screen starts only from
                            // onComplete, so navigation waits for the presenter to report the ad
                            // finished.
                            NativeAdPresenter.showInterstitialAd(this, AdManager.interstitialAd, object : AdCompleteListener {
                                override fun onComplete() {
                                    startActivity(
                                        Intent(
                                            this@MainActivity,
                                            ScreenMirrorActivity::class.java
                                        ).putExtra(
                                            "key_tracking_screen_from",
                                            "MainActivity"
                                        )
                                    )
                                    overridePendingTransition(
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left
                                    )
                                }

                            })
                        } else {
                            startActivity(
                                Intent(this, ScreenMirrorActivity::class.java).putExtra(
                                    "key_tracking_screen_from",
                                    "MainActivity"
                                )
                            )
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        }
                    } else {
                        startActivity(
                            Intent(this, ScreenMirrorActivity::class.java).putExtra(
                                "key_tracking_screen_from", "MainActivity"
                            )
                        )
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    }
                    // Whichever branch ran, the shared flag is left true, so the next tap is again
                    // allowed to show an interstitial.
                    AdManager.allowInterstitial = true
                }

                // Remote control follows the same pattern as mirroring: event click_remote,
                // optional interstitial, then RemoteActivity with the source-screen extra.
                6 -> {
                    remoteBundle.putString("click", "remote")
                    Analytics.getInstance().logEvent(remoteBundle, "click_remote")
                    if (AdSettings.isInterstitialEnabled()) {
                        val cm =
                            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
                        val activeNetwork = cm!!.activeNetworkInfo
                        if (activeNetwork != null && n_2.h(cm) && AdManager.allowInterstitial) {
                            NativeAdPresenter.getInstance()
                            NativeAdPresenter.showInterstitialAd(this, AdManager.interstitialAd, object : AdCompleteListener {
                                override fun onComplete() {
                                    startActivity(
                                        Intent(
                                            this@MainActivity,
                                            RemoteActivity::class.java
                                        ).putExtra(
                                            "key_tracking_screen_from",
                                            "MainActivity"
                                        )
                                    )
                                    overridePendingTransition(
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left
                                    )
                                }

                            })
                        } else {
                            startActivity(
                                Intent(
                                    this,
                                    RemoteActivity::class.java
                                ).putExtra(
                                    "key_tracking_screen_from", "MainActivity"
                                )
                            )
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        }
                    } else {
                        startActivity(
                            Intent(
                                this,
                                RemoteActivity::class.java
                            ).putExtra(
                                "key_tracking_screen_from", "MainActivity"
                            )
                        )
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    }
                    AdManager.allowInterstitial = true
                }

                // Connect tile: event click_connect, optional interstitial, then SearchTVActivity.
                5 -> {
                    connectBundle.putString("click", "connect")
                    Analytics.getInstance().logEvent(connectBundle, "click_connect")
                    if (AdSettings.isInterstitialEnabled()) {
                        val cm =
                            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
                        val activeNetwork = cm!!.activeNetworkInfo
                        if (activeNetwork != null && n_2.h(cm) && AdManager.allowInterstitial) {
                            NativeAdPresenter.getInstance()
                            NativeAdPresenter.showInterstitialAd(this, AdManager.interstitialAd, object : AdCompleteListener {
                                override fun onComplete() {
                                    startActivity(
                                        Intent(
                                            this@MainActivity,
                                            SearchTVActivity::class.java
                                        ).putExtra(
                                            "key_tracking_screen_from",
                                            "MainActivity"
                                        )
                                    )
                                    overridePendingTransition(
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left
                                    )
                                }

                            })
                        } else {
                            startActivity(
                                Intent(
                                    this,
                                    SearchTVActivity::class.java
                                ).putExtra(
                                    "key_tracking_screen_from", "MainActivity"
                                )
                            )
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        }
                    } else {
                        startActivity(
                            Intent(
                                this,
                                SearchTVActivity::class.java
                            ).putExtra(
                                "key_tracking_screen_from", "MainActivity"
                            )
                        )
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    }
                    AdManager.allowInterstitial = true
                }


                // Code 8 opens PhotoOnlineActivity with no event or interstitial.
                8 -> {
                    openActivity(PhotoOnlineActivity::class.java)
                }

                // Vimeo uses YoutubeWebsScreenActivity with browser_type "vimeo"; unlike YouTube
                // it logs nothing and never shows an interstitial.
                10 ->{
                    val intent = Intent(this, YoutubeWebsScreenActivity::class.java)
                    intent.putExtra("browser_type", "vimeo")
                    intent.putExtra(
                        "key_tracking_screen_from",
                        "MainActivity"
                    )
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
                // All three YouTube paths end in openYoutubeBrowser, so changes to that screen's
                // extras only need to be made there.
                7 -> {
                    youtubeBundle.putString("click", "youtube")
                    Analytics.getInstance().logEvent(youtubeBundle, "click_youtube")
                    if (AdSettings.isInterstitialEnabled()) {
                        val cm =
                            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
                        val activeNetwork = cm!!.activeNetworkInfo
                        if (activeNetwork != null && n_2.h(cm) && AdManager.allowInterstitial) {
                            NativeAdPresenter.getInstance()
                            NativeAdPresenter.showInterstitialAd(this, AdManager.interstitialAd, object : AdCompleteListener {
                                override fun onComplete() {
                                    openYoutubeBrowser()
                                }

                            })
                        } else {
                            openYoutubeBrowser()
                        }
                    } else {
                        openYoutubeBrowser()
                    }
                    AdManager.allowInterstitial = true
                }

                // Video reaches the media picker only after permission handling in onClick or a
                // permission callback, which is why it is dispatched from there and from onResume.
                3 -> {
                    videoBundle.putString("click","video")
                    Analytics.getInstance().logEvent(videoBundle, "click_video")
                    if (AdSettings.isInterstitialEnabled()) {
                        val cm =
                            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
                        val activeNetwork = cm!!.activeNetworkInfo
                        if (activeNetwork != null && n_2.h(cm) && AdManager.allowInterstitial) {
                            NativeAdPresenter.getInstance()
                            NativeAdPresenter.showInterstitialAd(this, AdManager.interstitialAd, object : AdCompleteListener {
                                override fun onComplete() {
                                    openMediaPicker("Video")

                                }
                            })
                        } else {
                            openMediaPicker("Video")
                        }
                    } else {
                        openMediaPicker("Video")

                    }
                    AdManager.allowInterstitial = true
                }
                // Photo mirrors the video case with event click_photo and media type "Photo".
                2 -> {
                    photoBundle.putString("click","photo")
                    Analytics.getInstance().logEvent(photoBundle, "click_photo")
                    if (AdSettings.isInterstitialEnabled()) {
                        val cm =
                            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
                        val activeNetwork = cm!!.activeNetworkInfo
                        if (activeNetwork != null && n_2.h(cm) && AdManager.allowInterstitial) {
                            NativeAdPresenter.getInstance()
                            NativeAdPresenter.showInterstitialAd(this, AdManager.interstitialAd, object : AdCompleteListener {
                                override fun onComplete() {
                                    openMediaPicker("Photo")

                                }
                            })
                        } else {
                            openMediaPicker("Photo")
                        }
                    } else {
                        openMediaPicker("Photo")

                    }
                    AdManager.allowInterstitial = true

                }

                else -> {
                }
            }
        }
    }

    // True when the system would show a rationale for the media permissions, i.e. they were denied before.
    fun shouldShowMediaRationale(): Boolean {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // On SDK 33 and up both media permissions must call for a rationale; for example, if
            // only the video permission was refused before, this returns false and onClick makes a
            // normal request instead of showing the popup.
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES) &&ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    }

    /**
     * Opens the shared media picker; mediaType is passed as "media_type", and the callers use only
     * "Photo" or "Video".
     */
    fun openMediaPicker(mediaType: String) {
        val intent = Intent(this@MainActivity, MediaFirstActivity::class.java)
        intent.putExtra("media_type", mediaType)
        intent.putExtra(
            "key_tracking_screen_from",
            "MainActivity"
        )
        startActivity(intent)
        // The transition comes from ActivityUtils here, whereas the other screens call
        // overridePendingTransition directly.
        ActivityUtils.applyTransition(this)
    }
    /**
     * Opens the in-app browser in YouTube mode; used by every path of code 7.
     */
    fun openYoutubeBrowser() {
        val intent = Intent(this@MainActivity, YoutubeWebsScreenActivity::class.java)
        intent.putExtra("browser_type", "youtube")
        intent.putExtra(
            "key_tracking_screen_from",
            "MainActivity"
        )
        startActivity(intent)
        this@MainActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
    companion object {
        /**
         * Request code for the in-app photo and video permission request; it must differ from
         * 1000, the settings-screen code checked in onActivityResult, because each callback checks
         * only its own code.
         */
        const val REQUEST_CODE_STORAGE_PERMISSION = 68
    }
}
