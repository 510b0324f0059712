package app.network;

import android.util.Log;

import y5.p_2;
import y5.u_2;

public final class SonyCommandErrorListener implements p_2.a_2 {
    @Override
    public final void a(u_2 error) {
        // Logs the error at info level under the NetworkManager tag and does nothing else.
        Log.i("NetworkManager", "runSonyCommandVolley --- VolleyError: " + error.toString());
    }
}
