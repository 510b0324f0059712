// Stand-in for a connectivity helper that the shrinker places in the Facebook SDK
// package under this name (no public Facebook class; the SDK is not on this build's class path):
// h(cm) is true when the active network has internet access that the system has validated.
package com.facebook.appevents;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public final class n_2 {

    private n_2() {
    }

    public static boolean h(ConnectivityManager cm) {
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
}
