/*
 * Keeps the web mirroring flags and works out the viewer's URL from the phone's Wi-Fi address and
 * the port held by AppSettings. It also pushes image quality preferences to the streaming service,
 * if one is running.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.service.ForegroundService;

import settings.AppSettings;

/**
 * Run-time state of web mirroring (whether the screen is shown, whether it streams) and the
 * address a viewer opens.
 */
public class WebMirrorState {
    public final Context context;
    /** True while the mirroring screen is started. */
    public boolean isVisible;
    /** True while the streaming service sends frames. */
    public boolean isStreaming;
    /** True while the web mirroring page is started. */
    public boolean uiActive;

    public WebMirrorState(Context context) {
        // The application context is preferred, so keeping this object does not keep an activity
        // alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The current Wi-Fi connection, or null without Wi-Fi. */
    public WifiInfo getConnectionInfo() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /** The phone's Wi-Fi IPv4 address as text, or null when it has none. */
    public String getIpAddress() {
        WifiInfo info = getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        // An address of 0 means there is no Wi-Fi address. For example, 0x0501A8C0 has the bytes
        // C0, A8, 01 and 05 from lowest up, which gives 192.168.1.5.
        if (ip == 0) {
            return null;
        }
        // WifiInfo gives the address with its first byte lowest.
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }

    /** Streaming needs a Wi-Fi address that a viewer on the same network can reach. */
    public boolean canStream() {
        return getIpAddress() != null;
    }

    /** The address to open in a browser, e.g. http://192.168.1.5:8181. */
    public String getServerAddress() {
        String ip = getIpAddress();
        return "http://" + (ip == null ? "0.0.0.0" : ip) + ":" + new AppSettings(context).httpPort;
    }

    /** Hands changed image options to a running streaming service. */
    public void applySettings(SharedPreferences preferences) {
        ForegroundService service = ForegroundService.instance;
        // ForegroundService.instance is null when no service runs. In that case nothing is
        // changed.
        if (service != null) {
            boolean enabled = preferences.getBoolean(AppSettings.KEY_IMAGE_OPTION_ENABLED, false);
            int value = preferences.getInt(AppSettings.KEY_IMAGE_OPTION_VALUE, AppSettings.DEFAULT_IMAGE_OPTION_VALUE);
            // With the option on, the value is clamped to 1..100, so 150 gives 100 and 0 gives 1.
            // With the option off, the quality is 100.
            service.jpegQuality = enabled ? Math.max(1, Math.min(100, value)) : 100;
        }
    }
}
