/*
 * Lazily created singleton that answers isConnected() from the system ConnectivityManager's active
 * network.
 */
package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone has a network connection.
 */
public final class ConnectivityChecker {
    private static ConnectivityChecker instance;

    public final Context context;

    private ConnectivityChecker(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context, so an Activity passed in is not retained; the first call's
     * context serves every later one.
     */
    public static synchronized ConnectivityChecker getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectivityChecker(context.getApplicationContext());
        }
        return instance;
    }

    public static ConnectivityChecker get(Context context) {
        return getInstance(context);
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // With no default network the info is null and the result is false; a network that is
        // still connecting also reads as false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
