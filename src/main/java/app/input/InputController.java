/*
 * Keeps at most one WebSocket to a Samsung TV and sends key, app-list and app-launch requests over
 * it as JSON. connect closes any old socket first and builds the URL with a base64 name and the
 * token saved for that IP. It then reports the first outcome, either the connect answer or a
 * close, once and on the main thread. The send helpers work only once the socket is open; before
 * that, or after disconnect, they drop the message with a log line.
 */
package app.input;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Remote control of a Samsung (Tizen) TV over its WebSocket remote API
 * (/api/v2/channels/samsung.remote.control, wss on port 8002 with the TV's self-signed certificate).
 * The TV asks its user to allow the remote the first time; the token it then gives is kept and sent
 * on later connections. Messages other than the connect answer (e.g. the installed-apps list) go to
 * the response listener.
 */
public class InputController {
    private static final String TAG = "InputController";
    /**
     * SharedPreferences file holding one token per TV, keyed by its IP.
     */
    private static final String PREFS = "samsung-remote";

    /** Connection outcome, reported on the main thread. */
    public interface ConnectListener {
        void onConnected();

        void onConnectFailed();
    }

    /** Receives each message of the TV other than the connect answer, on the socket's thread. */
    public interface ResponseListener {
        void onResponse(String response);
    }

    /**
     * Written on the socket thread and read elsewhere; true only between the connect answer and a
     * close or disconnect.
     */
    public volatile boolean connected;
    /** The TV's last answer to requestApps (event "ed.installedApp.get"), or null. */
    public volatile String appsMessage;
    /**
     * Read once per message into a local, so clearing it mid-message cannot cause a null call.
     */
    public ResponseListener responseListener;

    private final Context context;
    /**
     * Posts connect outcomes to the UI thread, since socket callbacks arrive on the client's own
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocketClient socket;

    public InputController(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void connect(String ip, int port, boolean secure, final ConnectListener listener) {
        // Closing the old socket first means a new connect replaces a connection and never adds
        // one; the old socket's close still reports to its own listener if that listener has heard
        // nothing yet.
        disconnect();
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Port 8002 forces wss even when secure is false; for example, port 8001 with secure false
        // gives ws.
        final boolean wss = secure || port == 8002;
        // NO_WRAP keeps the encoded name free of line breaks, since it goes into the query string.
        String name = Base64.encodeToString("Remote".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Null on the first connect to this IP, so no token parameter is sent and the TV asks its
        // user to allow the remote.
        String token = prefs.getString(ip, null);
        URI uri = URI.create((wss ? "wss" : "ws") + "://" + ip + ":" + port
                + "/api/v2/channels/samsung.remote.control?name=" + name + (token != null ? "&token=" + token : ""));
        // A one-element array lets the anonymous client flip the flag; it makes sure the listener
        // hears only one outcome per connect.
        final boolean[] reported = {false};
        WebSocketClient client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                String event = null;
                try {
                    JSONObject json = new JSONObject(message);
                    // optString returns "" when there is no event field, so such messages fall
                    // through to the response listener.
                    event = json.optString("event");
                    if ("ms.channel.connect".equals(event)) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null && data.has("token")) {
                            // Saves a token only when the TV sends one; otherwise the token
                            // already stored for the IP is kept.
                            prefs.edit().putString(ip, data.optString("token")).apply();
                        }
                        connected = true;
                        report(true);
                        // The connect answer is consumed here and never reaches responseListener.
                        return;
                    }
                    if ("ed.installedApp.get".equals(event)) {
                        // This event does not return early, so the message is also passed on
                        // below.
                        appsMessage = message;
                    }
                    if ("ms.channel.unauthorized".equals(event) || "ms.channel.timeOut".equals(event)) {
                        // Closing leads to onClose, which reports failure if nothing was reported
                        // yet; these two events are not forwarded.
                        close();
                        return;
                    }
                } catch (JSONException e) {
                    // Text that is not JSON is still forwarded to the response listener below.
                    Log.w(TAG, "not JSON: " + message);
                }
                ResponseListener responseListener = InputController.this.responseListener;
                if (responseListener != null) {
                    responseListener.onResponse(message);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Any close, including one caused by disconnect, clears connected; report reaches
                // the listener only if no outcome was sent yet, so a drop after a successful
                // connect is not reported.
                connected = false;
                report(false);
            }

            @Override
            public void onError(Exception ex) {
                // Errors are only logged; the outcome is reported from onClose.
                Log.w(TAG, "socket error: " + ex);
            }

            @Override
            protected void onSetSSLParameters(SSLParameters sslParameters) {
                // The TV's certificate is self-signed and names no host: no host name check.
            }

            // The check and set happen under the array's lock, so only the first of the connect
            // answer and a close gets reported even if both arrive.
            private void report(final boolean ok) {
                synchronized (reported) {
                    if (reported[0]) {
                        return;
                    }
                    reported[0] = true;
                }
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // ok is true only when the connect answer came first.
                            if (ok) {
                                listener.onConnected();
                            } else {
                                listener.onConnectFailed();
                            }
                        }
                    });
                }
            }
        };
        if (wss) {
            client.setSocketFactory(trustAllContext().getSocketFactory());
        }
        // Stored before connecting so a disconnect during the handshake can still close it.
        socket = client;
        // Returns at once; the handshake runs on the client's own thread, and its result comes
        // through report.
        client.connect();
    }

    /** Sends a key press; the name is first looked up in KeyCodeMap. */
    public void sendKey(String keyName) {
        // Example: a name found in KeyCodeMap is sent as its mapped code, and any other string,
        // such as a raw code, is sent unchanged.
        String key = KeyCodeMap.keyCodes.containsKey(keyName) ? KeyCodeMap.keyCodes.get(keyName) : keyName;
        try {
            JSONObject params = new JSONObject()
                    .put("Cmd", "Click")
                    .put("DataOfCmd", key)
                    .put("Option", "false")
                    .put("TypeOfRemote", "SendRemoteKey");
            // Produces
            // {"method":"ms.remote.control","params":{"Cmd":"Click","DataOfCmd":key,"Option":"false","TypeOfRemote":"SendRemoteKey"}}.
            send(new JSONObject().put("method", "ms.remote.control").put("params", params));
        } catch (JSONException e) {
            Log.w(TAG, "sendKey " + keyName, e);
        }
    }

    /** Asks the TV for its installed apps; the answer comes to the response listener. */
    public void requestApps() {
        try {
            JSONObject params = new JSONObject().put("event", "ed.installedApp.get").put("to", "host");
            // The reply carries the same event name, which onMessage keeps in appsMessage before
            // forwarding it.
            send(new JSONObject().put("method", "ms.channel.emit").put("params", params));
        } catch (JSONException e) {
            Log.w(TAG, "requestApps", e);
        }
    }

    /** Starts an app of the TV; appType 2 is a web (deep link) app, any other a native one. */
    public void launchApp(String appId, String appType) {
        try {
            // Example: appType "2" gives DEEP_LINK, while "1", null or anything else gives
            // NATIVE_LAUNCH.
            JSONObject data = new JSONObject()
                    .put("appId", appId)
                    .put("action_type", "2".equals(appType) ? "DEEP_LINK" : "NATIVE_LAUNCH");
            JSONObject params = new JSONObject().put("event", "ed.apps.launch").put("to", "host").put("data", data);
            send(new JSONObject().put("method", "ms.channel.emit").put("params", params));
        } catch (JSONException e) {
            Log.w(TAG, "launchApp " + appId, e);
        }
    }

    public synchronized void disconnect() {
        // Cleared first, so callers see the remote as disconnected even before the socket's close
        // callback runs.
        connected = false;
        if (socket != null) {
            socket.close();
            // Nulling the socket makes later sends drop with a log line instead of writing to a
            // closed socket.
            socket = null;
        }
    }

    /**
     * Synchronized with connect and disconnect, so the socket cannot be swapped between the isOpen
     * check and the send.
     */
    private synchronized void send(JSONObject message) {
        // isOpen is false during the handshake, so sends made right after connect are dropped
        // until the socket opens.
        if (socket != null && socket.isOpen()) {
            socket.send(message.toString());
        } else {
            Log.w(TAG, "not connected, dropped: " + message);
        }
    }

    private static SSLContext trustAllContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            return sslContext;
        } catch (Exception e) {
            // A failure here surfaces as an unchecked exception thrown out of connect.
            throw new IllegalStateException(e);
        }
    }
}
