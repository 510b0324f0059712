/*
 * Volley retry policy that stops on 401 or 403 responses and lets every other error go on to
 * another attempt. It reports a fixed retry count of 10 and a fixed timeout.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public final class RetryPolicy implements com.android.volley.RetryPolicy {
    @Override
    public final void retry(VolleyError error) throws VolleyError {
        NetworkResponse response = error.networkResponse;
        // An error without a network response carries no status code, so it returns normally and
        // Volley tries again.
        if (response == null) {
            return;
        }
        int status = response.statusCode;
        // Authentication failures (401/403) are rethrown.
        if (status != 401 && status != 403) {
            return;
        }
        throw error;
    }

    @Override
    public final int getCurrentRetryCount() {
        return 10;
    }

    @Override
    public final int getCurrentTimeout() {
        // Volley reads this value in milliseconds.
        return 1000;
    }
}
