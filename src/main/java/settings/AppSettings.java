package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the browser mirroring stream, kept in the "stream_settings" preferences: the HTTP
 * port of the viewer page, the optional PIN, the image option and whether to go to the home
 * screen once capture starts. reload() reads them again after a change.
 */
public class AppSettings {
    public static final String PREFERENCES = "stream_settings";
    public static final String KEY_HTTP_PORT = "http_port";
    public static final int DEFAULT_HTTP_PORT = 8181;

    public final SharedPreferences preferences;

    public int pinCode;
    public boolean goHomeOnStart;
    public boolean imageOptionEnabled;
    public int imageOptionValue;
    public int httpPort;
    public boolean pinEnabled;
    public String pin;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        reload();
    }

    public void reload() {
        goHomeOnStart = preferences.getBoolean("go_home_on_start", false);
        imageOptionEnabled = preferences.getBoolean("image_option_enabled", false);
        imageOptionValue = preferences.getInt("image_option_value", 80);
        httpPort = preferences.getInt(KEY_HTTP_PORT, DEFAULT_HTTP_PORT);
        pinEnabled = preferences.getBoolean("pin_enabled", false);
        pin = preferences.getString("pin", "0000");
        try {
            pinCode = Integer.parseInt(pin);
        } catch (NumberFormatException e) {
            pinCode = 0;
        }
    }
}
