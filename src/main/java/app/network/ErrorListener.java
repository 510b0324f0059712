/*
 * Volley error listener bound to an ApiClient; on an error it only dereferences the manager and
 * does nothing further with the error.
 */
package app.network;


import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorListener implements Response.ErrorListener {
    public final ApiClient manager;

    public ErrorListener(ApiClient manager) {
        this.manager = manager;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // getClass() serves only as a null check on the manager.
        this.manager.getClass();
    }
}
