/*
 * Lazily created singleton whose public fields other classes write directly. requestAd builds a
 * default AdRequest and hands the result of the interstitial load straight to the given listener.
 */
package admanager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import presenter.AppOpenAdLoadListener;

/**
 * The ads session of the process: MyApplication fills it at start-up, screens request
 * full-screen ads through it.
 */
public final class ServiceSession {
    private static ServiceSession instance;

    public String mAdsPrefix;
    public Context mContext;
    public boolean mInitialized;
    public boolean mConfigured;

    private ServiceSession() {
    }

    /**
     * Synchronized, so two threads that arrive first at the same time cannot each create an
     * instance.
     */
    public static synchronized ServiceSession getInstance() {
        if (instance == null) {
            instance = new ServiceSession();
        }
        return instance;
    }

    /**
     * Requests an interstitial; the listener gets the loaded ad or the load error.
     */
    public void requestAd(Activity activity, String adUnitId, AppOpenAdLoadListener listener) {
        Log.d("ServiceSession", "requestAd " + mAdsPrefix + " " + adUnitId);
        // The listener is passed as the SDK's load callback; mAdsPrefix only appears in the log
        // line.
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), listener);
    }
}
