/*
 * Talks to a Sony TV over HTTP through one shared OkHttp client, whose callbacks run on OkHttp's
 * threads. connect posts an actRegister request, optionally with the PIN as Basic credentials, and
 * hands the buffered answer to the main thread. sendCommand, fetchApps and openApp find the TV
 * through TVConnectController's connected device and send the stored cookie through addCookie.
 * Without a connected device, sendCommand and openApp do nothing, while fetchApps reports failure.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.connectsdk.TVConnectController;
import com.connectsdk.device.ConnectableDevice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Remote control of a Sony BRAVIA TV over its HTTP API. connect registers this phone with the TV
 * (/sony/accessControl, actRegister): without a PIN the TV answers 401 and shows a PIN, which
 * connectWithPin then sends. The TV's session cookie is kept in cookie and sent with the IRCC key
 * codes (/sony/IRCC) and the app requests (/sony/appControl).
 */
public class ApiClient {
    private static final String TAG = "NetworkManager";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType XML = MediaType.get("text/xml; charset=utf-8");
    /**
     * Shared by every request so connections are pooled. A TV that does not accept the connection
     * within 5 seconds, or answer a read within 10, ends the call in onFailure.
     */
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static final ApiClient instance = new ApiClient();
    /** The Set-Cookie header of the TV's last successful registration. */
    public static String cookie;
    /** Port of the TV's HTTP API: 80 on a BRAVIA (a test points it at its fake TV). */
    public static volatile int port = 80;

    /** Outcome of connect / connectWithPin, on the main thread; onComplete when the TV was not reached. */
    public interface ConnectionCallback {
        void onSuccess();

        void onFailure();

        void onCancel();

        default void onComplete() {
        }
    }

    /** Receiver of a command's outcome (the remote only logs it). */
    public interface CommandCallback {
    }

    public interface ApiCallback extends CommandCallback {
    }

    /** Registers with the TV at ip; pin is null for the first attempt. */
    public void connect(final Activity activity, String pin, String ip, final ConnectionCallback callback) {
        try {
            // The clientid joins the model name and this install's stored UUID: a model "X1" gives
            // "X1:" followed by the UUID. The TV therefore sees the same id on every attempt,
            // including the retry with a PIN.
            JSONObject client = new JSONObject()
                    .put("clientid", Build.MODEL + ":" + clientId(activity))
                    .put("nickname", Build.MODEL)
                    .put("level", "private");
            // params holds two entries in this order: the client object, then an array with a
            // single function entry asking for WOL.
            JSONArray params = new JSONArray()
                    .put(client)
                    .put(new JSONArray().put(new JSONObject().put("value", "yes").put("function", "WOL")));
            JSONObject body = new JSONObject()
                    .put("method", "actRegister")
                    .put("params", params)
                    .put("id", 8)
                    .put("version", "1.0");
            // The URL is built from ip and the current port. A malformed ip makes the builder
            // throw, which the catch below turns into onFailure.
            Request.Builder request = new Request.Builder()
                    .url("http://" + ip + ":" + port + "/sony/accessControl")
                    .post(RequestBody.create(body.toString(), JSON));
            // The PIN goes as the password with an empty user name. Pin "1234" encodes ":1234" to
            // "OjEyMzQ=", sent as "Basic OjEyMzQ=". Without a PIN, no Authorization header is
            // sent.
            if (pin != null) {
                request.header("Authorization", "Basic "
                        + Base64.encodeToString((":" + pin).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            }
            // Inside the anonymous Callback, this would be the callback, so the client is captured
            // here for CookieResponseTask.
            final ApiClient self = this;
            HTTP.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    Log.w(TAG, "connect: " + e);
                    // Network failures, timeouts included, reach the callback through
                    // CallbackRunnable on the UI thread.
                    activity.runOnUiThread(new CallbackRunnable(callback));
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // The body is read here, off the main thread, and handed on in memory.
                    ResponseBody body = response.body();
                    byte[] bytes = body == null ? new byte[0] : body.bytes();
                    // bytes() consumes the original body, so the copy has to be made before
                    // anything else can read it. A missing body becomes an empty one.
                    Response buffered = response.newBuilder().body(ResponseBody.create(bytes, JSON)).build();
                    activity.runOnUiThread(new CookieResponseTask(self, buffered, callback));
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "connect", e);
            callback.onFailure();
        }
    }

    /**
     * Sends the same request as connect; only a non-null pin changes it.
     */
    public void connectWithPin(Activity activity, String pin, String ip, ConnectionCallback callback) {
        connect(activity, pin, ip, callback);
    }

    /** Sends one IRCC code (Base64, e.g. "AAAAAQAAAAEAAAAVAw==" = power) to the connected TV. */
    public static void sendCommand(final String code, ApiCallback callback) {
        // With no connected device, the code is dropped with no log and no callback.
        String ip = deviceIp();
        if (ip == null) {
            return;
        }
        // code is placed as it is inside the IRCCCode element of the SOAP body.
        String soap = "<?xml version=\"1.0\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
                + "<u:X_SendIRCC xmlns:u=\"urn:schemas-sony-com:service:IRCC:1\"><IRCCCode>" + code
                + "</IRCCCode></u:X_SendIRCC></s:Body></s:Envelope>";
        Request.Builder request = new Request.Builder()
                .url("http://" + ip + ":" + port + "/sony/IRCC")
                .header("SOAPACTION", "\"urn:schemas-sony-com:service:IRCC:1#X_SendIRCC\"")
                .post(RequestBody.create(soap, XML));
        addCookie(request);
        // The outcome is only logged. Closing the response releases the connection for reuse.
        HTTP.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.i(TAG, "runSonyCommand " + code + ": " + e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Log.i(TAG, "runSonyCommand " + code + ": HTTP " + response.code());
                response.close();
            }
        });
    }

    /** Asks the connected TV for its app list; the listener hears on the main thread. */
    public static void fetchApps(final AppsListener listener) {
        // Every listener call is posted through this main-thread handler. The listener therefore
        // never runs on an OkHttp thread, nor synchronously inside fetchApps.
        final Handler main = new Handler(Looper.getMainLooper());
        String ip = deviceIp();
        if (ip == null) {
            // Without a device the failure is still posted, so delivery stays asynchronous.
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure();
                }
            });
            return;
        }
        String body = "{\"method\":\"getApplicationList\",\"params\":[],\"id\":60,\"version\":\"1.0\"}";
        Request.Builder request = new Request.Builder()
                .url("http://" + ip + ":" + port + "/sony/appControl")
                .post(RequestBody.create(body, JSON));
        addCookie(request);
        HTTP.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ArrayList<SonyAppInfo> apps = null;
                try {
                    ResponseBody responseBody = response.body();
                    // A missing body parses as "", which throws and leaves apps null, so the
                    // listener gets onFailure.
                    JSONObject json = new JSONObject(responseBody == null ? "" : responseBody.string());
                    // The answer nests the list one level deep.
                    // {"result":[[{"title":"A","uri":"u"}]]} yields one SonyAppInfo("A", "u", "").
                    // A missing title or uri becomes "" through optString.
                    JSONArray list = json.getJSONArray("result").getJSONArray(0);
                    apps = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject app = list.getJSONObject(i);
                        apps.add(new SonyAppInfo(app.optString("title"), app.optString("uri"), ""));
                    }
                } catch (Exception e) {
                    Log.w(TAG, "getApplicationList: " + e);
                } finally {
                    // Closed in every case, after the body has been read.
                    response.close();
                }
                // Copied into a final local so the posted Runnable can use it.
                final ArrayList<SonyAppInfo> result = apps;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onAppsFetched(result);
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        });
    }

    /** Starts an app of the connected TV by its uri (from the app list). */
    public static void openApp(final String uri) {
        String ip = deviceIp();
        if (ip == null) {
            return;
        }
        try {
            // The app is named by its uri from the app list, wrapped as the single params entry.
            JSONObject body = new JSONObject()
                    .put("method", "setActiveApp")
                    .put("params", new JSONArray().put(new JSONObject().put("uri", uri)))
                    .put("id", 601)
                    .put("version", "1.0");
            Request.Builder request = new Request.Builder()
                    .url("http://" + ip + ":" + port + "/sony/appControl")
                    .post(RequestBody.create(body.toString(), JSON));
            addCookie(request);
            // Failures are only logged and the answer is closed unread, so callers get no outcome.
            HTTP.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    Log.i(TAG, "setActiveApp " + uri + ": " + e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    response.close();
                }
            });
        } catch (Exception e) {
            // Catches a failure while building the JSON or the request. It is logged and nothing
            // is sent.
            Log.w(TAG, "setActiveApp", e);
        }
    }

    /**
     * Returns null when TVConnectController has no device; every caller then sends nothing.
     */
    private static String deviceIp() {
        ConnectableDevice device = TVConnectController.getInstance().getConnectableDevice();
        return device == null ? null : device.getIpAddress();
    }

    private static void addCookie(Request.Builder request) {
        // Read once into a local, so the check and the use see the same value.
        String value = cookie;
        if (value != null) {
            // Everything from the first ';' on is cut. "auth=abc; Path=/sony" sends "Cookie:
            // auth=abc", and a value with no ';' is sent whole.
            int end = value.indexOf(';');
            request.header("Cookie", end >= 0 ? value.substring(0, end) : value);
        }
    }

    /** A random id of this phone, made once and kept, by which the TV knows it. */
    private static String clientId(Context context) {
        // Kept in its own preferences file, private to the app.
        SharedPreferences prefs = context.getSharedPreferences("sony-remote", Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        // The first call creates and stores the id. apply writes to disk in the background, but
        // later calls already read it from the preferences' in-memory copy.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("client_id", id).apply();
        }
        return id;
    }
}
