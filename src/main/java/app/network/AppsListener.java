/*
 * Callback contract for an app-list fetch, reporting either the fetched app infos or a failure.
 */
package app.network;

import java.util.ArrayList;

public interface AppsListener {
    void onAppsFetched(ArrayList<SonyAppInfo> appInfos);

    void onFailure();
}
