// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.capability.Launcher,
// launching a TV app, its app list and the app-list listener (offered by the webOS service).
package com.connectsdk.service.capability;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;

import java.util.List;

public interface Launcher {
    interface AppListListener extends ResponseListener<List<AppInfo>> {
    }

    /**
     * Takes a plain listener, not the library's LaunchSession-typed AppLaunchListener.
     */
    void launchApp(String appId, ResponseListener<Object> listener);

    void getAppList(AppListListener listener);
}
