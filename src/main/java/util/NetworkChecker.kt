/*
 * Reports whether the active network has both the internet and the system-validated capability,
 * and exposes the shared native-ad count kept in AppState as a read-write property.
 */
package util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import state.AppState

/**
 * Whether the device is online: the active network has internet access that the system has
 * validated.
 */
object NetworkChecker {
    /**
     * The process's count of loaded native ads (AppState.adLoadCount).
     */
    var adCounter: Int
        get() = AppState.adLoadCount
        set(value) {
            AppState.adLoadCount = value
        }

    @JvmStatic
    fun isOnline(context: Context): Boolean {
        // A missing service or capabilities object gives false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // Both are required, so a link with internet but no validation, such as an unpassed
        // captive portal, counts as offline.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
}
