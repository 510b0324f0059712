/*
 * Runs FireTvSession.pair on whatever thread executes this Runnable and reports the outcome on the
 * main thread. The session's callback is read only at delivery.
 */
package app.pairing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Pairs the session with the Fire TV at address (on its own thread), then tells the callback. */
public class PairingRunnable implements Runnable {
    private final FireTvSession connection;
    private final String address;

    public PairingRunnable(FireTvSession connection, String address) {
        this.connection = connection;
        this.address = address;
    }

    @Override
    public void run() {
        boolean paired;
        try {
            connection.pair(address);
            paired = true;
        } catch (Exception e) {
            Log.w("PairingRunnable", "ADB pairing with " + address + " failed: " + e);
            // A failed pair closes the session, so a partly opened connection is not left behind.
            connection.close();
            paired = false;
        }
        final boolean result = paired;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Read at delivery rather than at construction. A callback set meanwhile hears the
                // result, and one cleared to null drops it.
                PairingCallback callback = connection.callback;
                if (callback != null) {
                    callback.onPairingResult(result);
                }
            }
        });
    }
}
