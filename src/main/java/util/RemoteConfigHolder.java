package util;

/**
 * The remote config for screens that read it directly; enabled is set once it has been fetched.
 */
public final class RemoteConfigHolder {
    public static boolean enabled;
    public static final AdSettings.RemoteConfig remoteConfig = AdSettings.remoteConfig;

    private RemoteConfigHolder() {
    }
}
