package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.net.Inet4Address;

import settings.AppSettings;

/**
 * State of the browser mirroring stream: whether it can run (the phone is on a Wi-Fi or
 * Ethernet network), whether it is running, whether its screens are shown, and the address the
 * viewer page is served on.
 */
public final class PreferenceManager {
    private final Context context;

    public boolean isStreaming;
    public boolean uiActive;
    public boolean isVisible;
    public boolean imageOptionEnabled;
    public int imageOptionValue;

    public PreferenceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean canStream() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /**
     * The phone's IPv4 address on the active network, or null without one.
     */
    public String getConnectionInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
        if (properties == null) {
            return null;
        }
        for (LinkAddress address : properties.getLinkAddresses()) {
            if (address.getAddress() instanceof Inet4Address) {
                return address.getAddress().getHostAddress();
            }
        }
        return null;
    }

    /**
     * The viewer page's address, e.g. "http://192.168.1.20:8181"; empty without a network
     * address.
     */
    public String getServerAddress() {
        String ip = getConnectionInfo();
        if (ip == null) {
            return "";
        }
        int port = context.getSharedPreferences(AppSettings.PREFERENCES, Context.MODE_PRIVATE)
                .getInt(AppSettings.KEY_HTTP_PORT, AppSettings.DEFAULT_HTTP_PORT);
        return "http://" + ip + ":" + port;
    }

    /**
     * Takes over the image option of the stream settings.
     */
    public void applySettings(SharedPreferences preferences) {
        imageOptionEnabled = preferences.getBoolean("image_option_enabled", false);
        imageOptionValue = preferences.getInt("image_option_value", 80);
    }
}
