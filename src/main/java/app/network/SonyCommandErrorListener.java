/*
 * Volley error listener for command requests that only logs the error's string form at info level;
 * nothing is reported onward.
 */
package app.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SonyCommandErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.i("NetworkManager", "runSonyCommandVolley --- VolleyError: " + error.toString());
    }
}
