package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.jaku.core.KeypressKeyValues;

import java.util.HashMap;

import app.input.KeyCodeMap;
import app.pairing.DebugLog;
import util.ActivityLauncher;

/**
 * Click handler whose action number picks the command sent. Any number outside 0 to 4 launches an
 * app.
 */
public final class RemoteKeyListener implements View.OnClickListener{
    public final RemoteFragment fragment;

    public final int action;

    public RemoteKeyListener(RemoteFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DebugLog debugLog5 = RemoteFragment.sharedConnection;
                RemoteFragment debugLog51 = this.fragment;
                // INFO goes through sendKeypress, so it is sent only when j1_2.e accepts the
                // device.
                debugLog51.sendKeypress(KeypressKeyValues.INFO);
                break;
            case 1:
                DebugLog debugLog4 = RemoteFragment.sharedConnection;
                RemoteFragment debugLog41 = this.fragment;
                // Sent as a shell-style key event through the background task, and only when
                // j1_2.c accepts the device.
                debugLog41.sendVoiceQuery("input keyevent 23");
                break;
            case 2:
                DebugLog debugLog3 = RemoteFragment.sharedConnection;
                RemoteFragment debugLog31 = this.fragment;
                try {
                    ActivityLauncher.vibrate(debugLog31.requireContext(), 100);
                    // The blue key is sent only when j1_2.d accepts the device. Otherwise search
                    // opens.
                    if (TVConnectController.getInstance().isConnected()
                            && j1_2.d(
                            TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance()
                                .getConnectableDevice()
                                .getCapability(KeyControl.class).blue(null);
                    } else {
                        debugLog31.openSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                DebugLog debugLog1 = RemoteFragment.sharedConnection;
                RemoteFragment debugLog11 = this.fragment;
                HashMap keyCodeMap = KeyCodeMap.keyCodes;
                debugLog11.sendText("KEYCODE_1");
                break;
            case 4:
                DebugLog debugLog0 = RemoteFragment.sharedConnection;
                RemoteFragment debugLog01 = this.fragment;
                HashMap keyCodes = KeyCodeMap.keyCodes;
                // Sent by name through the InputController, for example "KEYCODE_HOME".
                debugLog01.sendText("KEYCODE_HOME");
                break;
            default:
                DebugLog debugLog2 = RemoteFragment.sharedConnection;
                RemoteFragment debugLog02 = this.fragment;
                // Reached for action 5 and above. The id string is passed to launchApp unchanged.
                debugLog02.launchApp("AAAAAQAAAAEAAAAAAw==");


        }

    }
}
