package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;

import java.util.HashMap;

import app.input.KeyCodeMap;
import app.pairing.DebugLog;
import util.ActivityLauncher;

/**
 * Click handler whose action number picks the command sent. Any number outside 0 to 4 falls
 * through to launching an app.
 */
public final class RemoteButtonListener implements View.OnClickListener{
    public final RemoteFragment fragment;

    public final int action;

    public RemoteButtonListener(RemoteFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Only switches views inside the t layout, with no call to the device.
            case 0:
                DebugLog debugLog5 = RemoteFragment.sharedConnection;
                RemoteFragment debugLog51 = this.fragment;
                debugLog51.binding.t.r.setVisibility(View.GONE);
                debugLog51.binding.t.B.setVisibility(View.GONE);
                debugLog51.binding.t.N.setVisibility(View.VISIBLE);
                break;
            case 1:
                DebugLog debugLog4 = RemoteFragment.sharedConnection;
                RemoteFragment debugLog41 = this.fragment;
                // Sent as a shell-style key event through the background task. It only runs when
                // j1_2.c accepts the device.
                debugLog41.sendVoiceQuery("input keyevent 90");
                break;
            case 2:
                DebugLog debugLog3 = RemoteFragment.sharedConnection;
                RemoteFragment debugLog31 = this.fragment;
                try {
                    ActivityLauncher.vibrate(debugLog31.requireContext(), 100);
                    // The yellow key is sent only when j1_2.d accepts the device. Otherwise search
                    // opens.
                    if (TVConnectController.getInstance().isConnected()
                            && j1_2.d(
                            TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance()
                                .getConnectableDevice()
                                .getCapability(KeyControl.class).yellow(null);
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
                // Key names go by name through sendText, for example "KEYCODE_0".
                debugLog11.sendText("KEYCODE_0");
                break;
            case 4:
                DebugLog debugLog0 = RemoteFragment.sharedConnection;
                RemoteFragment debugLog01 = this.fragment;
                HashMap keyCodes = KeyCodeMap.keyCodes;
                debugLog01.sendText("KEYCODE_CHANNEL_DOWN");
                break;
            default:
                DebugLog debugLog = RemoteFragment.sharedConnection;
                RemoteFragment debugLog0x = this.fragment;
                // Reached for action 5 and above. The id string is passed to launchApp unchanged.
                debugLog0x.launchApp("AAAAAQAAAAEAAAAJAw==");
        }

    }
}
