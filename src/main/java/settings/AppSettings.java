/*
 * Loads the web mirroring settings from private preferences into plain public fields at
 * construction and again on each reload(). The fields are copies: assigning one writes nothing
 * back, and a later reload overwrites it. The only write made here is the generated PIN.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Settings of web mirroring, kept in the "mirror_settings" preferences: the HTTP port, the viewer
 * PIN, the image option (JPEG quality) and whether to go to the home screen once streaming starts.
 */
public class AppSettings {
    public static final String PREFS_NAME = "mirror_settings";
    public static final String KEY_HTTP_PORT = "http_port";
    public static final String KEY_PIN_ENABLED = "pin_enabled";
    public static final String KEY_PIN = "pin";
    public static final String KEY_IMAGE_OPTION_ENABLED = "image_option_enabled";
    public static final String KEY_IMAGE_OPTION_VALUE = "image_option_value";
    public static final String KEY_GO_HOME_ON_START = "go_home_on_start";
    public static final int DEFAULT_HTTP_PORT = 8181;
    /** JPEG quality used when the image option is on and nothing else is stored. */
    public static final int DEFAULT_IMAGE_OPTION_VALUE = 80;

    public final SharedPreferences preferences;
    public int httpPort;
    public boolean pinEnabled;
    /** The viewer PIN, four digits. */
    public String pin;
    /** The same PIN as a number. */
    public int pinCode;
    public boolean imageOptionEnabled;
    public int imageOptionValue;
    public boolean goHomeOnStart;

    public AppSettings(Context context) {
        // Prefers the application context for the preferences; mode 0 keeps the file private to
        // the app.
        this.preferences = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0)
                : context.getSharedPreferences(PREFS_NAME, 0);
        reload();
    }

    /** Reads every value again from the preferences. */
    public void reload() {
        httpPort = preferences.getInt(KEY_HTTP_PORT, DEFAULT_HTTP_PORT);
        pinEnabled = preferences.getBoolean(KEY_PIN_ENABLED, false);
        String stored = preferences.getString(KEY_PIN, null);
        // Anything but exactly four ASCII digits, such as 123 or 12a4, is replaced.
        if (stored == null || !stored.matches("\\d{4}")) {
            // A PIN is made once, so it is ready when the user turns the PIN on.
            stored = String.format("%04d", new Random().nextInt(10000));
            // apply() writes in the background; the field below is set either way.
            preferences.edit().putString(KEY_PIN, stored).apply();
        }
        pin = stored;
        // Leading zeros are lost here: 0042 gives 42, while pin keeps 0042.
        pinCode = Integer.parseInt(stored);
        imageOptionEnabled = preferences.getBoolean(KEY_IMAGE_OPTION_ENABLED, false);
        // Read as stored, with no range check here.
        imageOptionValue = preferences.getInt(KEY_IMAGE_OPTION_VALUE, DEFAULT_IMAGE_OPTION_VALUE);
        goHomeOnStart = preferences.getBoolean(KEY_GO_HOME_ON_START, false);
    }
}
