/*
 * Runs once a TV has been picked on the search screen. It puts the device into the shared
 * TVConnectController, stores its IP address on SearchTVActivity and posts a "KEY_CONNECT"
 * ConnectEvent on the default EventBus. It then closes the search screen, except when j1_2.e
 * accepts the device and the "more_app" preference is still false; in that case a MoreAppDialog
 * opens and the screen stays up.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import android.content.Context;

import androidx.datastore.preferences.protobuf.j1_2;

import app.dialog.MoreAppDialog;

import com.connectsdk.TVConnectController;
import com.connectsdk.device.ConnectableDevice;

import events.ConnectEvent;

import prefs.AppContextHolder;

public final class ConnectTvTask implements Runnable {

    public final SearchTVActivity activity;
    public final ConnectableDevice device;
    public ConnectTvTask(SearchTVActivity activity, ConnectableDevice device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public final void run() {
        final SearchTVActivity act = activity;
        final ConnectableDevice connectedDevice = device;
        TVConnectController.getInstance().setConnectableDevice(connectedDevice);
        // A null device stores an empty string, so deviceAddress is never set to null here.
        SearchTVActivity.deviceAddress = connectedDevice == null ? "" : connectedDevice.getIpAddress();
        org.greenrobot.eventbus.EventBus.getDefault().post(new ConnectEvent("KEY_CONNECT"));
        // This is set before the dialog or close step, so it holds even when an exception follows.
        act.readyNotified = true;
        try {
            boolean isRoku = j1_2.e(connectedDevice);
            if (isRoku) {
                boolean moreApp = AppContextHolder.get(act).context.getSharedPreferences("app-content", Context.MODE_PRIVATE).getBoolean("more_app", false);
                if (!moreApp) {
                    MoreAppDialog dialog = new MoreAppDialog(act);
                    dialog.listener = new ConnectTvListener(this);
                    dialog.show();
                    // Returning skips onBackPressed, so the search screen stays open under the
                    // dialog.
                    return;
                }
            }
            act.onBackPressed();
        } catch (Exception exception) {
            exception.printStackTrace();
            act.onBackPressed();
        }

    }

    /** The more-app dialog's listener: its buttons leave the search screen through task.activity. */
    public static final class ConnectTvListener implements MoreAppDialog.MoreAppListener {
        public final ConnectTvTask task;

        public ConnectTvListener(ConnectTvTask task) {
            this.task = task;
        }
    }
}
