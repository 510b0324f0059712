// Stand-in for the Google Mobile Ads SDK (not served by any registry): initialisation; it reports
// completion on the main looper and loads nothing, so no load reads the request settings it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private MobileAds() {
    }

    /**
     * Only posts completion and starts nothing, unlike the SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }

    /**
     * Ignores the configuration, which the SDK would apply to later requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
