/*
 * Permission screen that asks for read access to images and videos and shows a native ad below the
 * request. On Android 13 and later it needs READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, and on earlier
 * versions READ_EXTERNAL_STORAGE. If the permission is already held when the views are set up, it
 * goes straight to MainActivity. Otherwise checkPermission asks for it. Both
 * onRequestPermissionsResult and onResume then re-check the real grant state and switch the UI to
 * its granted look: the continue button is shown and the switch is checked and tinted. The ad is
 * driven through the shared AdManager.nativeCallback, which initViews sets and onDestroy clears.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.ConnectivityManager
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import config.AdConfig
import ads.loader.AdLoadListener
import ads.loader.AdManager
import analytics.Analytics
import base.BaseActivity
import callbacks.PermissionDialogCallback
import click.ContinueClickListener
import com.ads.mia.admob.AppOpenManager
import com.facebook.appevents.n_2
import com.facebook.shimmer.ShimmerFrameLayout
import com.belvarex.smartcast.casttv.screenmirroring.R
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity
import app.dialog.PopupPermissionDialog
import nativeads.NativeAdPresenter
import permission.PermissionUtils as PermissionHelper
import util.ActivityUtils
import util.AdSettings

class PermissionActivity : BaseActivity() {

    /**
     * Holds the native ad view; emptied whenever loadNativeAd decides no ad should show.
     */
    private var adContainer: FrameLayout? = null
    /**
     * Placeholder kept visible while an AdManager.consentAd is held, and handed to
     * NativeAdPresenter together with the ad.
     */
    private var shimmerLayout: ShimmerFrameLayout? = null

    /**
     * Ad area made visible only after a grant reported to onRequestPermissionsResult, never from
     * onResume.
     */
    private var adsLayout: RelativeLayout? = null
    private var continueButton: TextView? = null
    private var permissionSwitch: Switch? = null
    /**
     * Shown when a request result leaves the permission missing, dismissed when the result shows
     * it granted.
     */
    private var permissionDialog: PopupPermissionDialog? = null

    // Not set in this class; read on resume
    var pendingAppOpenAd = false

    override fun getLayoutId(): Int {
        return R.layout.activity_permission
    }

    override fun initComponents() {}

    override fun initViews() {
        Analytics.getInstance().logEvent(bundleOf("screen" to "permission"), "view_permission")
        adContainer = findViewById(R.id.fr_ads)
        shimmerLayout = findViewById(R.id.shimmer_large)
        adsLayout = findViewById(R.id.relay_ads)
        continueButton = findViewById(R.id.btn_continue)
        permissionSwitch = findViewById(R.id.swPermission)
        permissionDialog = PopupPermissionDialog(this, PermissionDialogCallback(this))
        // Already granted: skip this screen. navigateToMain finishes the activity, yet the rest of
        // initViews still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_MEDIA_IMAGES
                ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_MEDIA_VIDEO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                navigateToMain()
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                navigateToMain()
            }
        }
        // AdManager.nativeCallback is a single shared slot, so this assignment replaces whatever
        // listener was there; onDestroy sets it back to null.
        AdManager.nativeCallback = object : AdLoadListener {
            // Keeps the placeholder only if a consentAd is still cached, otherwise hides it.
            override fun onAdFailed() {
                if (AdManager.consentAd != null) {
                    shimmerLayout?.visibility = View.VISIBLE
                } else {
                    shimmerLayout?.visibility = View.GONE
                }
            }

            // A newly loaded ad goes through loadNativeAd again, so the purchase, network and
            // setting checks still apply.
            override fun onAdLoaded() {
                loadNativeAd()
            }
        }
        loadNativeAd()
        continueButton?.setOnClickListener(ContinueClickListener(this, 6))
    }

    /**
     * Takes a View to fit a click-handler signature; the View is unused. It builds the same
     * API-dependent list as onRequestPermissionsResult and onResume. It requests only when
     * something is missing, so with everything held no result callback follows. Request code 6868
     * is the one onRequestPermissionsResult matches.
     */
    fun checkPermission(view: View) {
        Analytics.getInstance().logEvent(
            bundleOf("click" to "settings"), "click_go_settings_permission"
        )
        val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        if (!PermissionHelper.hasPermissions(this, *permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 6868)
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared listener set in initViews would keep updating this screen's views.
        AdManager.nativeCallback = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The outcome rests on hasPermissions, not on grantResults: on Android 13+, granting
        // images but refusing video still counts as denied and shows the dialog.
        if (requestCode == 6868) {
            val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
            if (PermissionHelper.hasPermissions(this, *permissions)) {
                permissionDialog?.dismiss()
                // On grant, remote config is fetched with a listener that ignores completion.
                AdSettings.fetchRemoteConfig(EmptyGrantCallback())
                continueButton?.visibility = View.VISIBLE
                permissionSwitch?.isChecked = true
                permissionSwitch?.thumbTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_3786FB))
                adsLayout?.visibility = View.VISIBLE
            } else {
                permissionDialog?.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingAppOpenAd) {
            AppOpenManager.g().k = true
        }
        // Mirrors the granted UI on every resume, so a grant made while the screen was paused
        // shows up; unlike the result path it leaves adsLayout and the dialog untouched.
        val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        if (PermissionHelper.hasPermissions(this, *permissions)) {
            continueButton?.visibility = View.VISIBLE
            permissionSwitch?.isChecked = true
            permissionSwitch?.thumbTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_3786FB))
        }
    }

    /**
     * Tags MainActivity with the source screen, then finishes so Back does not return here.
     */
    fun navigateToMain() {
        startActivity(
            Intent(
                this, MainActivity::class.java
            ).putExtra("key_tracking_screen_from", "PermissionActivity")
        )
        ActivityUtils.applyTransition(this)
        finish()
    }

    /**
     * Clears the container and stops when the app is purchased, activeNetworkInfo is null, n_2.h
     * fails for this manager, or AdSettings.isNativePermissionEnabled() is false.
     */
    fun loadNativeAd() {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (AdConfig.getInstance().isPurchased || manager.activeNetworkInfo == null || !n_2.h(
                manager
            ) || !AdSettings.isNativePermissionEnabled()
        ) {
            adContainer?.removeAllViews()
            return
        }
        val nativeAd = AdManager.consentAd
        // Without a cached consentAd nothing is shown; onAdLoaded in the shared callback reruns
        // this method later.
        if (nativeAd == null) {
            shimmerLayout?.visibility = View.GONE
            return
        }
        shimmerLayout?.visibility = View.VISIBLE
        NativeAdPresenter.getInstance().populateNativeAdView(this, nativeAd, adContainer, shimmerLayout)
    }

    companion object {
        /**
         * Value of an unset option code, read by the shared click listener.
         */
        const val NO_VALUE = 0
    }
}
