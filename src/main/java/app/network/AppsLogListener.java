/*
 * Implements the app-list callback by logging at error level how many apps arrived; a failure
 * produces no output at all.
 */
package app.network;

import android.util.Log;

import java.util.ArrayList;

public final class AppsLogListener implements AppsListener {
    @Override
    public final void onAppsFetched(ArrayList<SonyAppInfo> appInfos) {
        Log.e("RemoteSonyManager", "onAppsFetched: " + appInfos.size());
    }

    @Override
    public final void onFailure() {
    }
}
