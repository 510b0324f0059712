/*
 * InterstitialAd load callback. It stores the loaded ad in the holder that was given, then passes
 * that same holder on through onAppOpenAdLoaded. A failure is logged and forwarded.
 */
package presenter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import callbacks.AdCallback;
import model.AppOpenAdObject;

/**
 * Load callback of a full-screen ad request: the loaded ad goes into the holder, which is then
 * handed to the callback; a failed load is passed on as it is.
 */
public class AppOpenAdLoadListener extends InterstitialAdLoadCallback {
    public final AppOpenAdObject holder;
    public final AdCallback callback;

    public AppOpenAdLoadListener(AppOpenAdObject holder, AdCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        // The holder is filled before the callback runs, so its isLoaded is already true there.
        holder.interstitialAd = ad;
        // The callback may be null, and the holder is then filled silently.
        if (callback != null) {
            callback.onAppOpenAdLoaded(holder);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        Log.d("AppOpenAdLoadListener", "onAdFailedToLoad: " + error);
        if (callback != null) {
            // On failure the holder stays empty, so isLoaded stays false.
            callback.onAdFailedToLoad(error);
        }
    }
}
