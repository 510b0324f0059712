/*
 * Exposes the same remote config instance as AdSettings, taken when this class first loads, plus a
 * static flag that starts false.
 */
package util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The remote config for screens that read it directly; enabled is set once it has been fetched.
 */
public final class RemoteConfigHolder {
    public static boolean enabled;
    public static final FirebaseRemoteConfig remoteConfig = AdSettings.remoteConfig;

    private RemoteConfigHolder() {
    }
}
