/*
 * Runs one of several remote actions, chosen by a fixed code, on the RemoteFragment it was built
 * with. The channel-up and voice commands use the TVConnectController singleton after a 100 ms
 * vibration. When no usable device is connected they fall back to the fragment's search screen,
 * and they print any exception. Codes 3 and 4 forward key names through sendText, and every other
 * unlisted code switches the keypad to its extra panel.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.TVControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;

public final class HomeKeyClickListener implements View.OnClickListener {
    public final int action;
    public final RemoteFragment fragment;

    public HomeKeyClickListener(RemoteFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                fragment.sendKeypress(KeypressKeyValues.HOME);
                return;
            case 1:
                try {
                    ActivityLauncher.vibrate(fragment.requireContext(), 100);
                    // Channel up needs only a live connection; the voice branch below also
                    // requires j1_2.d to accept the device.
                    if (TVConnectController.getInstance().isConnected()) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(TVControl.class)
                                .channelUp(null);
                    } else {
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    // Printed and dropped, so a failed command leaves the remote usable and the
                    // click has no other effect.
                    e.printStackTrace();
                }
                return;
            case 2:
                try {
                    ActivityLauncher.vibrate(fragment.requireContext(), 100);
                    if (TVConnectController.getInstance().isConnected()
                            && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class)
                                .voiceLg(null);
                    } else {
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 3: {
                fragment.sendText("KEYCODE_5");
                return;
            }
            case 4: {
                fragment.sendText("KEYCODE_BACK");
                return;
            }
            default:
                // Reached by code 5 and above and by negatives: hides the main and alt keypad
                // panels and shows extraPanel, the inverse of ChannelPadClickListener code 5.
                ActivityLauncher.vibrate(fragment.requireContext(), 100);
                fragment.binding.keypadLayout.mainPanel.setVisibility(View.GONE);
                fragment.binding.keypadLayout.altPanel.setVisibility(View.GONE);
                fragment.binding.keypadLayout.extraPanel.setVisibility(View.VISIBLE);
                return;
        }
    }
}
