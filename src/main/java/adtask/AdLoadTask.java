/*
 * Links an AdManager load result back to the onboarding screen. On success it hands the screen the
 * native that fits the page shown at that moment. On failure it hides the shimmer placeholder, but
 * only if that ad is still missing.
 */
package adtask;

import android.view.View;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.on_boarding.OnBoardingActivity;

import ads.loader.AdLoadListener;
import ads.loader.AdManager;
import models.AdObject;

/**
 * Waits for the onboarding native of the current page: page 4 shows onboardingLastPageAd, the
 * others onboardingFirstPageAd.
 * The ad is read again when the load completes, since it may not have existed when this task was
 * made.
 */
public final class AdLoadTask implements AdLoadListener {
    public final OnBoardingActivity activity;
    public final AdObject adObject;

    public AdLoadTask(OnBoardingActivity activity, AdObject adObject) {
        this.activity = activity;
        this.adObject = adObject;
    }

    private AdObject currentAd() {
        // A null viewPager counts as not being on page 4, so the first-page ad is used.
        if (activity.viewPager != null && activity.viewPager.getCurrentItem() == 4) {
            return AdManager.onboardingLastPageAd;
        }
        return AdManager.onboardingFirstPageAd;
    }

    @Override
    public void onAdLoaded() {
        activity.loadNativeAd(currentAd());
    }

    @Override
    public void onAdFailed() {
        // A failure while an ad from an earlier load already exists leaves the shimmer as it is.
        if (currentAd() == null && activity.shimmerLayout != null) {
            activity.shimmerLayout.setVisibility(View.GONE);
        }
    }
}
