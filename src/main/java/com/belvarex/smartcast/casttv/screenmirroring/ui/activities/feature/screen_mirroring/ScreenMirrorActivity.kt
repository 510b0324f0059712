/*
 * Runs the screen-mirroring screen: a two-tab ViewPager2 for the smart_tv and web_browser pages,
 * with a native ad slot below it. initViews registers the activity on EventBus and builds the
 * pager and tabs, and onDestroy unregisters it. A ConnectEvent carrying KEY_EXIT_MIRROR_WEB closes
 * the screen through the same closeScreen path as the back button. onStart and onStop keep
 * MyApplication.instance.webMirrorState.isVisible true only while the activity is started. Each
 * onResume rebuilds the ad slot with a shimmer placeholder and then an ad, and hides the slot when
 * the network check, the remote flag or the ad settings rule an ad out.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import base.BaseActivity

import com.facebook.appevents.n_2
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belvarex.smartcast.casttv.screenmirroring.MyApplication
import com.belvarex.smartcast.casttv.screenmirroring.R
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.service.ForegroundService

import util.AdCounter
import util.AdSettings

import events.ConnectEvent

import nativeads.NativeAdPresenter

import analytics.Analytics

import config.AdConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import screen.mirror.ui.MirrorAdCallback
import screen.mirror.ui.MirrorPagerAdapter

import ads.loader.AdManager

/**
 * Clicks on the back and premium icons arrive in onClick because initViews passes this activity as
 * their listener.
 */
class ScreenMirrorActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds only the screen=screen_mirroring pair that initData puts in, and is logged once with
     * the view_screen_mirroring event.
     */
    val eventParams = Bundle()
    lateinit var backButton: ImageView
    /**
     * Nullable and always called with ?.; both initViews and every onResume set it to GONE.
     */
    var premiumButton: ImageView? = null

    lateinit var titleView: TextView
    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout
    lateinit var tabTitles: Array<String>
    lateinit var adContainer: FrameLayout

    /**
     * Back, the imv_back icon and the exit event all go through closeScreen, so all three leave
     * the screen the same way.
     */
    override fun onBackPressed() {
        closeScreen()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cast_premium -> {

            }
            R.id.imv_back -> closeScreen()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews; without it EventBus would keep a reference to
        // the destroyed activity and keep delivering ConnectEvent to it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode runs this handler on the main thread, whichever thread posted the event, as the UI
     * work in closeScreen requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ConnectEvent) {
        // Only this exact message closes the screen; every other ConnectEvent is ignored here.
        if (event.message == "KEY_EXIT_MIRROR_WEB") {
            closeScreen()
        }
    }

    override fun onResume() {
        super.onResume()
        premiumButton?.visibility=View.GONE
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo


        // The ad slot is filled only when there is an active network and
        // n_2.h(connectivityManager) returns true; each failing branch below sets the container to
        // GONE.
        if (activeNetwork != null && n_2.h(
                connectivityManager
            )
        ) {
            if (AdSettings.isInitialized) {
                var shouldLoadNativeAd: Boolean
                try {
                    // A remote value that cannot be read counts as false, which leads to the
                    // branch that hides the container.
                    shouldLoadNativeAd = AdSettings.remoteConfig.getBoolean(
                        "native_screenmirror_new"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    shouldLoadNativeAd = false
                }

                // With both checks passed, a launchCount from 0 to 3 requests a new ad through
                // MirrorAdCallback, while 4 or more reuses the cached ad.
                if (shouldLoadNativeAd && !AdConfig.getInstance().adsDisabled) {
                    // Inflate shimmer + ad layout
                    val shimmerAdView = LayoutInflater.from(this)
                        .inflate(R.layout.ads_shimmer_native_large_new, null)

                    // Clearing first keeps repeated onResume calls from stacking shimmers; until
                    // an ad replaces it, the container shows only the placeholder.
                    adContainer.removeAllViews()
                    adContainer.addView(shimmerAdView)
                    // From the fourth launch on (launchCount 4 or more), the preloaded
                    // AdManager.mirrorNativeAd is shown instead of requesting a new ad.
                    if (AdCounter.launchCount > 3) {
                        val nativeAd = AdManager.mirrorNativeAd

                        // A null cached ad leaves the container empty but still VISIBLE, because
                        // only its child views are removed.
                        if (nativeAd != null) {
                            NativeAdPresenter.getInstance().showNativeAd(
                                this@ScreenMirrorActivity, nativeAd, adContainer,
                                shimmerAdView.findViewById<ShimmerFrameLayout>(R.id.shimmer_small_120dp)
                            )
                        } else {
                            // Ad not ready, clear the container

                            adContainer.removeAllViews()
                        }
                    }else {
                        // Load a new native ad into the container
                        NativeAdPresenter.getInstance().loadNativeAd(
                            this@ScreenMirrorActivity, "YOUR_NATIVE_SCREEN_MIRROR_AD_UNIT_ID",
                            R.layout.native_main_new, adContainer,
                            shimmerAdView.findViewById<ShimmerFrameLayout>(R.id.shimmer_small_120dp),
                            MirrorAdCallback(this@ScreenMirrorActivity)
                        )
                    }
                } else {
                    // Ads not allowed or removed, hide ad container
                    adContainer.visibility = View.GONE
                }
            } else {
                // AdSettings is not initialized yet, so no remote flag can be read and no ad is
                // tried.
                adContainer.visibility = View.GONE
            }
        } else {
            adContainer.visibility = View.GONE
        }

    }

    override fun onStart() {
        // The flag is set before super.onStart and cleared before super.onStop.
        MyApplication.instance.webMirrorState.isVisible = true
        super.onStart()
    }

    override fun onStop() {
        MyApplication.instance.webMirrorState.isVisible = false
        super.onStop()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mirror
    }

    override fun initData() {
        eventParams.putString("screen", "screen_mirroring")
        Analytics.getInstance().logEvent(eventParams, "view_screen_mirroring")
    }

    override fun initViews() {
        // Registered here and unregistered only in onDestroy, so exit events also arrive while the
        // activity is stopped.
        EventBus.getDefault().register(this)
        // Indexes 0 and 1 match the pager positions; the mediator looks titles up by position, so
        // any page past index 1 would throw on this lookup.
        tabTitles =
            arrayOf<String>(getResources().getString(R.string.smart_tv), getResources().getString(R.string.web_browser))
        backButton = (findViewById<ImageView>(R.id.imv_back))
        premiumButton = (findViewById<ImageView>(R.id.cast_premium))
        (findViewById<ImageView>(R.id.cast_connect)).visibility = View.GONE
        titleView = (findViewById<TextView>(R.id.tv_title))
        viewPager = (findViewById<ViewPager2>(R.id.view_pager))
        viewPager.setAdapter(MirrorPagerAdapter(this))

        // A limit of 2 keeps both pages of this two-tab pager created while the other one is on
        // screen.
        viewPager.setOffscreenPageLimit(2)
        tabLayout = (findViewById<TabLayout>(R.id.tab_layout))
        adContainer = (findViewById<FrameLayout>(R.id.fr_ads))
        // attach must follow setAdapter, because TabLayoutMediator.attach throws when the
        // ViewPager2 has no adapter.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
        // When ForegroundService.isRunning is true, the pager opens on position 1, the web_browser
        // tab, instead of position 0.
        if (ForegroundService.isRunning) {
            viewPager.setCurrentItem(1)
        }
        titleView.setText(getString(R.string.screen_mirroring))
        premiumButton?.setOnClickListener(this)
        backButton.setOnClickListener(this)
        premiumButton?.visibility=View.GONE
    }
}
