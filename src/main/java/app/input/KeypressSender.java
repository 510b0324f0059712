/*
 * Runs one Roku request off the main thread and delivers its outcome back on the main thread. A
 * caller builds a sender with a JakuRequest and a listener, then calls execute with the request
 * type. The send happens on a single worker thread shared by every instance. The result, wrapped
 * in a DeviceEvent, is posted to the main looper.
 */
package app.input;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.connectsdk.utils.RokuRequestTypes;
import com.jaku.core.JakuRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.DeviceEventListenerBase;

/**
 * Sends one Roku ECP request (a key press or an app launch) on a background thread and hands the
 * outcome to the listener on the main thread.
 */
public class KeypressSender {
    private static final String TAG = "KeypressSender";
    /**
     * One worker thread serves the whole class, so requests from all senders go out one at a time,
     * in the order execute was called. A slow TV delays every request queued behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final JakuRequest request;
    private final DeviceEventListenerBase listener;

    public KeypressSender(JakuRequest request, DeviceEventListenerBase listener) {
        this.request = request;
        this.listener = listener;
    }

    public void execute(final RokuRequestTypes type) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Exactly one of response and error ends up set: response when send returns, error
                // when it throws.
                Object response = null;
                Exception error = null;
                try {
                    response = request.send();
                } catch (Exception e) {
                    Log.w(TAG, type + " failed: " + e.getMessage());
                    error = e;
                }
                final DeviceEvent event = new DeviceEvent(type, response, error);
                // A Handler on the main looper moves delivery to the UI thread, whichever thread
                // runs this.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener drops the outcome. Otherwise onEvent always comes before
                        // onComplete, on failure as well as on success.
                        if (listener != null) {
                            listener.onEvent(event);
                            listener.onComplete();
                        }
                    }
                });
            }
        });
    }

    /** The outcome of a request: the TV's answer, or the error when it failed. */
    public static final class DeviceEvent {
        public final RokuRequestTypes type;
        public final Object response;
        public final Exception error;

        public DeviceEvent(RokuRequestTypes type, Object response, Exception error) {
            this.type = type;
            this.response = response;
            this.error = error;
        }
    }
}
