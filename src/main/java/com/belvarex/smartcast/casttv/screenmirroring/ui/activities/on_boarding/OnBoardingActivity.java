/*
 * Runs an intro ViewPager2 whose page-change callback handles positions 0 to 4, each setting a
 * native ad slot, the dots indicator, the next/start button and the ad container's margins. Pages
 * 0 and 4 show the ad slot with a page-specific AdObject. Pages 1 and 3 hide all controls, and
 * page 2 shows controls with a bottom margin. The adRequested flag stops loadNativeAd from showing
 * a second ad until a page clears it. The next button moves forward one page, or on the last page
 * saves an intro flag and leaves either for PermissionActivity or through navigateNext.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.on_boarding;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.viewpager2.widget.ViewPager2;

import base.BaseActivity;
import intro.IntroPagerAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.permission.PermissionActivity;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import ads.loader.AdManager;
import analytics.Analytics;
import util.ActivityUtils;
import util.AdSettings;
import connectivity.ConnectivityChecker;
import nativeads.NativeAdPresenter;
import models.AdObject;
import config.AdConfig;
import kotlin.Pair;
import adtask.AdLoadTask;

public class OnBoardingActivity extends BaseActivity {
    public IntroPagerAdapter pagerAdapter;
    public DotsIndicator dotsIndicator;
    /**
     * Set true once an ad is handed to the presenter. While it is true loadNativeAd does nothing,
     * so pages 1 and 4 clear it, and page 0 clears it after page 2 has been reached.
     */
    public boolean adRequested = false;
    public static final int INITIAL_PAGE = 0;
    public ViewPager2 viewPager;
    public TextView nextSkipView;
    public FrameLayout adContainer ;

    /**
     * Set on page 2 or 3. Once set, going back to page 0 reloads the onboardingFirstPageAd slot.
     */
    public Boolean reachedPageTwo = false;
    public ShimmerFrameLayout shimmerLayout;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_on_boarding;
    }

    /**
     * Reads viewPager and dotsIndicator, so it depends on initViews having assigned them first;
     * otherwise both are null.
     */
    @Override
    public final void setupAdapter() {
        pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager(), getLifecycle(), this);
        viewPager.setAdapter(pagerAdapter);
        dotsIndicator.setViewPager2(viewPager);

    }

    @Override
    public final void initViews() {
        adContainer = findViewById(R.id.fr_ads);
        RelativeLayout nativeAdContainer = findViewById(R.id.rl_ads);
        // These layout params are captured once and changed by every page callback. For example,
        // page 2 sets a bottom margin of 150 and pages 0, 1, 3 and 4 set it back to 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nativeAdContainer.getLayoutParams();
        Bundle bundle = BundleKt.bundleOf(new Pair<>("screen", "onboarding"));
        Analytics.getInstance().logEvent(bundle, "view_onboarding");

        dotsIndicator = findViewById(R.id.dots_indicator);
        nextSkipView = findViewById(R.id.img_next_skip);
        viewPager = findViewById(R.id.vpg_intro);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        nextSkipView.setText(R.string.next);
                        layoutParams.setMargins(0, 0, 0, 0);
                        nextSkipView.setVisibility(View.VISIBLE);
                        dotsIndicator.setVisibility(View.VISIBLE);
                        // Example: on pages 0→1→2→1→0, page 2 sets the flag, so returning to 0
                        // clears adRequested, shows the first-page ad again and points
                        // onboardingNativeCallback back at its task.
                        if (reachedPageTwo) {
                            adContainer.setVisibility(View.VISIBLE);
                            adRequested = false;
                            loadNativeAd(AdManager.onboardingFirstPageAd);
                            AdManager.onboardingNativeCallback = new AdLoadTask(OnBoardingActivity.this, AdManager.onboardingFirstPageAd);
                        } else {
                            // Page 1 reset adRequested, so page 0's ad slot is shown again as at the start.
                            loadNativeAd(AdManager.onboardingFirstPageAd);
                        }
                        break;
                    case 1:
                        // When offline with no interstitial loaded, the callback returns early.
                        // The previous page's layout then stays and adRequested is not cleared.
                        if (!BaseActivity.isNetworkAvailable(OnBoardingActivity.this) && AdManager.interstitialAdOne == null) {
                            return;
                        }
                        layoutParams.setMargins(0, 0, 0, 0);
                        adContainer.setVisibility(View.GONE);
                        dotsIndicator.setVisibility(View.GONE);
                        nextSkipView.setVisibility(View.GONE);
                        adRequested = false;


                        break;
                    case 2:
                        // Marks that page 0 must reload its ad when it is next shown.
                        reachedPageTwo = true;
                        nextSkipView.setText(R.string.next);
                        adContainer.setVisibility(View.GONE);
                        dotsIndicator.setVisibility(View.VISIBLE);
                        nextSkipView.setVisibility(View.VISIBLE);
                        layoutParams.setMargins(0, 0, 0, 150);
                        break;
                    case 3:
                        if (!BaseActivity.isNetworkAvailable(OnBoardingActivity.this) && AdManager.interstitialAdOne == null) {
                            return;
                        }
                        adContainer.setVisibility(View.GONE);
                        reachedPageTwo = true;
                        dotsIndicator.setVisibility(View.GONE);
                        nextSkipView.setVisibility(View.GONE);

                        layoutParams.setMargins(0, 0, 0, 0);

                        break;
                    case 4:
                        nextSkipView.setText(R.string.start);
                        layoutParams.setMargins(0, 0, 0, 0);
                        adRequested = false;
                        adContainer.setVisibility(View.VISIBLE);
                        dotsIndicator.setVisibility(View.VISIBLE);
                        nextSkipView.setVisibility(View.VISIBLE);
                        // Runs after adRequested is cleared above, so the last-page ad is always
                        // handed over when online and ads are enabled.
                        loadNativeAd(AdManager.onboardingLastPageAd);
                        AdManager.onboardingNativeCallback = new AdLoadTask(OnBoardingActivity.this, AdManager.onboardingLastPageAd);
                        break;
                }
            }
        });

        nextSkipView.setOnClickListener(v -> {
            // Compares against the adapter's count, so the last page is whatever the adapter
            // reports, not a fixed index. Otherwise setCurrentItem moves one page forward and
            // fires onPageSelected for it.
            if (viewPager.getCurrentItem() == pagerAdapter.getItemCount() - 1) {
                try {
                    ConnectivityChecker checker = ConnectivityChecker.getInstance(this);

                    try {
                        // Stores intro=false in the "content" file through the checker's context.
                        // A failure is only printed, and navigation still goes on.
                        SharedPreferences preferences = checker.context.getSharedPreferences("content", 0);
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putBoolean("intro", false);
                        edit.apply();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // A "Language" extra sends the user to PermissionActivity, tagged with this
                    // class name, and closes this screen; without it navigateNext decides.
                    if (getIntent().getStringExtra("Language") != null) {
                        startActivity(new Intent(this, PermissionActivity.class).putExtra("key_tracking_screen_from", OnBoardingActivity.class.getSimpleName()));

                        ActivityUtils.applyTransition(this);
                        finish();

                    } else {
                        navigateNext();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });

        // Bound before the first loadNativeAd call below, since the shimmer view is passed to the
        // presenter.
        shimmerLayout = findViewById(R.id.shimmer_large);
        // Page 0's ad is loaded up front. Later pages replace onboardingNativeCallback with their own
        // ad's task.
        loadNativeAd(AdManager.onboardingFirstPageAd);
        AdManager.onboardingNativeCallback = new AdLoadTask(OnBoardingActivity.this, AdManager.onboardingFirstPageAd);

        // On API 33 and up, media image and video access are checked; below that, external storage
        // read access. If any one is missing, AdManager.loadNativeAd is called.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                AdManager.loadNativeAd(this);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AdManager.loadNativeAd(this);
            }
        }

    }



    /**
     * Three gates come first. If the device is offline, ads are removed or ads are disabled, the
     * slot goes INVISIBLE, which keeps its space. A pending request makes the call a no-op, and a
     * null adObject also hides the slot. Otherwise the slot is shown, marked requested and filled
     * by NativeAdPresenter with the shimmer placeholder.
     */
    public final void loadNativeAd(AdObject adObject) {

        if (!isNetworkAvailable(this) || AdConfig.getInstance().adsRemoved || !AdSettings.isAdEnabled()) {
            adContainer.setVisibility(View.INVISIBLE);
            return;
        }
        if (!adRequested) {
            if (adObject != null) {
                adContainer.setVisibility(View.VISIBLE);
                adRequested = true;
                NativeAdPresenter.getInstance().showNativeAd(this, adObject, adContainer, shimmerLayout);
            } else {
                adContainer.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Back finishes without writing the intro flag, unlike the start button on the last page.
     */
    @Override
    public final void onBackPressed() {
        finish();
    }
}
