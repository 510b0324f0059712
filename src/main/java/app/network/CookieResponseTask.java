/*
 * Processes an OkHttp response as a Runnable. Any Set-Cookie value is stored in the shared static
 * ApiClient.cookie and starts an app-list fetch whose result is only logged. The headers are
 * logged, and then the body is parsed as JSON. A top-level "error" key leads to onFailure; any
 * other outcome, including a body that fails to parse, leads to onSuccess.
 */
package app.network;

import android.util.Log;

import okhttp3.Response;

import org.json.JSONObject;

public final class CookieResponseTask implements Runnable {
    public final ApiClient.ConnectionCallback callback;
    public final ApiClient manager;
    public final Response response;

    public CookieResponseTask(ApiClient apiClient, Response response, ApiClient.ConnectionCallback connectionCallback) {
        this.manager = apiClient;
        this.response = response;
        this.callback = connectionCallback;
    }

    @Override
    public final void run() {
        // Acts as a null check: a missing response throws NullPointerException before any work is
        // done.
        response.getClass();
        String cookie = response.header("Set-Cookie");
        // A new session cookie triggers a fresh fetch of the app list.
        if (cookie != null && !cookie.isEmpty()) {
            ApiClient.cookie = cookie;
            AppsLogListener appsLogListener = new AppsLogListener();
            this.manager.getClass();
            ApiClient.fetchApps(appsLogListener);
        }
        Log.i("NetworkManager", "Response headers: " + response.headers().toString());
        try {
            // OkHttp's body().string() consumes the body, so it can be read only once here.
            if (new JSONObject(response.body().string()).has("error")) {
                Log.e("NetworkManager", "JSON Has error key ");
                this.callback.onFailure();
                return;
            }
        } catch (Exception e) {
            // A parse error is only printed, so control falls through to onSuccess.
            e.printStackTrace();
        }
        this.callback.onSuccess();
    }
}
