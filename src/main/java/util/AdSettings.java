/*
 * Reads boolean ad switches from the shared FirebaseRemoteConfig instance; each specific switch is
 * ANDed with ads_enabled, so ads_enabled false turns them all off, and several methods are plain
 * aliases of another. fetchRemoteConfig starts a fetch-and-activate and, when that task finishes,
 * sets the ready flags and calls the listener. Reads made before then return whatever values are
 * active at that moment.
 */
package util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Ad switches read from Firebase Remote Config. No in-app defaults are set, so a key without a
 * fetched value reads false. Until the first fetch completes the config counts as not ready
 * (isRemoteConfigReady, remoteConfigReady and isInitialized are the same flag, set together).
 */
public final class AdSettings {

    private AdSettings() {
    }

    public interface FetchListener {
        void onCompleted();
    }

    /**
     * Taken when the class is first used, so Firebase must already be initialized by then.
     */
    public static final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    public static boolean isRemoteConfigReady;
    public static boolean remoteConfigReady;
    public static boolean isInitialized;

    /**
     * Set by the remote screen once it is built.
     */
    public static boolean enabled;

    public static void fetchRemoteConfig(FetchListener listener) {
        // The completion listener runs on success and on failure alike, so the ready flags become
        // true even when the fetch failed.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            isRemoteConfigReady = true;
            remoteConfigReady = true;
            isInitialized = true;
            RemoteConfigHolder.enabled = true;
            // A null listener is allowed.
            if (listener != null) {
                listener.onCompleted();
            }
        });
    }

    public static void execute(FetchListener listener) {
        fetchRemoteConfig(listener);
    }

    public static boolean isAdAllowed() {
        return remoteConfig.getBoolean("ads_enabled");
    }

    public static boolean isAdEnabled() {
        return isAdAllowed();
    }

    public static boolean canShowAds() {
        return isAdAllowed();
    }

    public static boolean isEnabled() {
        return isAdAllowed();
    }

    public static boolean isInterSplashEnabled() {
        // Example: ads_enabled true and inter_splash false gives false; both must be true.
        return isAdAllowed() && remoteConfig.getBoolean("inter_splash");
    }

    public static boolean isInterstitialEnabled() {
        return isAdAllowed() && remoteConfig.getBoolean("inter_all");
    }

    public static boolean isNativeLanguageEnabled() {
        return isAdAllowed() && remoteConfig.getBoolean("native_language");
    }

    public static boolean isLanguageNativeEnabled() {
        return isNativeLanguageEnabled();
    }

    public static boolean isNativePermissionEnabled() {
        return isAdAllowed() && remoteConfig.getBoolean("native_permission");
    }

    public static boolean bannerCollapsible() {
        return isAdAllowed() && remoteConfig.getBoolean("collapsible_banner");
    }

    public static boolean get() {
        return bannerCollapsible();
    }

    public static boolean getBannerConfig() {
        return isAdAllowed() && remoteConfig.getBoolean("banner_all");
    }
}
