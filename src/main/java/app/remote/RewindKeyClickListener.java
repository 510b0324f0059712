/*
 * Turns a click into one remote action on its RemoteFragment, picked by a fixed code. Codes 2 and
 * 3 vibrate for 100 ms and use the TVConnectController singleton's device only when it is
 * connected and j1_2.d accepts it, otherwise opening search. Exceptions in those two branches are
 * printed and discarded. Code 1 sends a shell-style keyevent string through sendVoiceQuery, and
 * the remaining codes use the keypress, text and fixed app-launch helpers.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.TVControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;

public final class RewindKeyClickListener implements View.OnClickListener {
    public final int action;
    public final RemoteFragment fragment;

    public RewindKeyClickListener(RemoteFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                fragment.sendKeypress(KeypressKeyValues.REV);
                return;
            case 1:
                // Passes the command text unchanged; SelectKeyClickListener code 1 uses the same
                // form with a different number.
                fragment.sendVoiceQuery("input keyevent 3");
                return;
            case 2:
                try {
                    ActivityLauncher.vibrate(fragment.requireContext(), 100);
                    if (TVConnectController.getInstance().isConnected()
                            && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class)
                                .sendKeyCode(KeyControl.mNumKeyCode.NUM_3, null);
                    } else {
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 3:
                try {
                    ActivityLauncher.vibrate(fragment.requireContext(), 100);
                    // Channel up here also requires j1_2.d, whereas HomeKeyClickListener's channel
                    // up checks only isConnected.
                    if (TVConnectController.getInstance().isConnected()
                            && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(TVControl.class)
                                .channelUp(null);
                    } else {
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 4: {
                // Key name goes straight to sendText with no vibration or connection check here.
                fragment.sendText("KEYCODE_PROG_RED");
                return;
            }
            case 5:
                fragment.launchApp("AAAAAQAAAAEAAABgAw==");
                return;
            // Code 6 and any other unlisted code launch this second fixed identifier.
            default:
                fragment.launchApp("AAAAAgAAAJcAAAAlAw==");
                return;
        }
    }
}
