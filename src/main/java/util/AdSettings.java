package util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad switches read from remote config. The remote config here is the in-app default set: a fetch
 * completes at once and leaves the defaults in place, and until the first fetch the config counts
 * as not ready (isRemoteConfigReady, remoteConfigReady and isInitialized are the same flag, set
 * together).
 */
public final class AdSettings {

    private AdSettings() {
    }

    /**
     * Remote config values by key; a key without a value reads as false.
     */
    public static final class RemoteConfig {
        private final Map<String, Boolean> values = new HashMap<>();

        RemoteConfig() {
            values.put("banner_splash", true);
            values.put("banner_remote", true);
            values.put("native_onb_full_page3", true);
            values.put("native_onb_full_page5", true);
            values.put("native_home_new", true);
            values.put("native_screenmirror_new", true);
            values.put("open_resume_new", true);
            values.put("inter_splash", true);
            values.put("inter_all", true);
            values.put("native_language", true);
            values.put("native_permission", true);
            values.put("banner_all", true);
            values.put("collapsible_banner", true);
            values.put("ads_enabled", true);
        }

        public boolean getBoolean(String key) {
            Boolean value = values.get(key);
            return value != null && value;
        }
    }

    public interface FetchListener {
        void onCompleted();
    }

    public static final RemoteConfig remoteConfig = new RemoteConfig();

    public static boolean isRemoteConfigReady;
    public static boolean remoteConfigReady;
    public static boolean isInitialized;

    /**
     * Set by the remote screen once it is built.
     */
    public static boolean enabled;

    public static void fetchRemoteConfig(FetchListener listener) {
        Log.d("AdSettings", "fetchRemoteConfig: in-app defaults");
        isRemoteConfigReady = true;
        remoteConfigReady = true;
        isInitialized = true;
        RemoteConfigHolder.enabled = true;
        if (listener != null) {
            listener.onCompleted();
        }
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
