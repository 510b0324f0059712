/*
 * Click handler for one entry in the connected apps list. It acts only when the fragment has a
 * selection listener: it calls ActivityLauncher.perform with 100 on the host fragment's context,
 * then, if the connectivity checker reports a connection, asks the connected device's Launcher
 * capability to start the app by its id.
 */
package app.channels;

import connectivity.ConnectivityChecker;
import util.ActivityLauncher;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.connectsdk.TVConnectController;
import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.Launcher;

import java.util.ArrayList;

public final class AppLaunchClickListener implements View.OnClickListener {
    public final ConnectedAppsFragment fragment;
    public final AppInfo app;

    public AppLaunchClickListener(ConnectedAppsFragment fragment, int index, AppInfo appInfo) {
        this.fragment = fragment;
        this.app = appInfo;
    }

    @Override
    public final void onClick(View view) {
        ConnectedAppsFragment connectedAppsFragment = this.fragment;
        ConnectedAppsFragment.AppSelectionListener appSelectionListener = connectedAppsFragment.selectionListener;
        if (appSelectionListener != null) {
            AppInfo appInfo = this.app;
            ArrayList<AppInfo> apps = connectedAppsFragment.apps;
            // The selection listener must be a ConnectedAppsListener, since this cast happens
            // before the try block.
            Fragment hostFragment = ((ConnectedAppsListener) appSelectionListener).fragment;
            try {
                if (hostFragment.getContext() != null) {
                    ActivityLauncher.perform(hostFragment.getContext(), 100);
                }
                if (ConnectivityChecker.getInstance(hostFragment.getContext()).isConnected()) {
                    // No response listener is passed, so the launch result is not observed here.
                    TVConnectController.getInstance().getConnectableDevice().getCapability(Launcher.class).launchApp(appInfo.getId(), null);
                }
            } catch (Exception e) {
                // A missing device or capability throws inside the try, and the error is printed
                // and dropped.
                e.printStackTrace();
            }
        }
    }
}
