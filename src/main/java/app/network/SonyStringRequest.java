/*
 * Volley string request that uses StringRequest's GET constructor for the given URL. It keeps its
 * own reference to the success listener and overrides delivery so that the reference is read under
 * a lock and the call happens outside it.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class SonyStringRequest extends StringRequest {
    public final Response.Listener<String> listener;
    // Guards access to the listener.
    public final Object lock;

    public SonyStringRequest(String url, StringSuccessListener stringSuccessListener, SonyCommandErrorListener sonyCommandErrorListener) {
        super(url, stringSuccessListener, sonyCommandErrorListener);
        this.lock = new Object();
        this.listener = stringSuccessListener;
    }

    @Override
    public final void deliverResponse(String response) {
        Response.Listener<String> currentListener;
        synchronized (this.lock) {
            // The listener is copied under the lock, so onResponse runs without holding it.
            currentListener = this.listener;
        }
        // The field is final and set in the constructor, so it is null only when a null listener
        // was passed in; delivery is then skipped.
        if (currentListener != null) {
            currentListener.onResponse(response);
        }
    }
}
