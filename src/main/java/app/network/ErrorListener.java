package app.network;

import manager.NetworkManagerImpl;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorListener implements Response.ErrorListener {
    public final NetworkManager manager;

    public ErrorListener(NetworkManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // getClass() makes a null manager fail here with NullPointerException.
        this.manager.getClass();
    }
}
