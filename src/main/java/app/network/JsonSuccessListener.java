/*
 * Volley success listener bound to an ApiClient that expects a JSONObject response; it casts the
 * object but makes no further use of it.
 */
package app.network;


import org.json.JSONObject;

import com.android.volley.Response;

public final class JsonSuccessListener implements Response.Listener {
    public final ApiClient manager;

    public JsonSuccessListener(ApiClient manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(Object obj) {
        // The cast throws ClassCastException if Volley delivers anything other than a JSONObject.
        JSONObject json = (JSONObject) obj;
        this.manager.getClass();
    }
}
