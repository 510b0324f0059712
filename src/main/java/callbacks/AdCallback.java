/*
 * Base listener for ad requests, with empty bodies for load failure, ad load, app-open load and
 * show failure. AdLoadCallback extends it, and CollapsibleBannerAdListener passes failures to one.
 */
package callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

import models.AdObject;
import models.AppOpenAd;

/**
 * Receives the outcome of one ad request made through the ad presenter. Every method is a no-op,
 * so a listener overrides only the events it cares about.
 */
public class AdCallback {

    public AdCallback() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(AdObject ad) {
    }

    public void onAppOpenAdLoaded(AppOpenAd ad) {
    }

    public void onAdFailedToShow(AdError error) {
    }
}
