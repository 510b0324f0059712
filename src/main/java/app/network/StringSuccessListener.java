/*
 * Volley success listener holding a command callback that is supplied as a ResultCallback. A
 * non-null response string only dereferences the callback and is not passed to it.
 */
package app.network;

import app.remote.RemoteFragment.ResultCallback;

import com.android.volley.Response;

public final class StringSuccessListener implements Response.Listener {
    public final ApiClient.CommandCallback callback;

    public StringSuccessListener(ResultCallback resultCallback) {
        // The assignment compiles only because ResultCallback is a subtype of CommandCallback.
        this.callback = resultCallback;
    }

    @Override
    public final void onResponse(Object obj) {
        // The cast throws ClassCastException if the response is not a String.
        String str = (String) obj;
        if (str != null) {
            this.callback.getClass();
        }
    }
}
