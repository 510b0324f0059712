/*
 * Click handler shared by several remote layouts, where the action code picks how a press is sent
 * through the owning RemoteFragment. The ways are a keypress value, a shell key event, a device
 * capability call, a named key code or an encoded command string. Each case returns right after
 * its one send, so one click issues at most one command.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;

public final class RemoteDownClickListener implements View.OnClickListener {
    // Selects which button this shared listener handles.
    public final int             action;
    public final RemoteFragment owner;

    /**
     * The action is fixed at construction. Values 0 to 4 have their own case, and any other value,
     * such as 5 or -1, falls to the default.
     */
    public RemoteDownClickListener(final RemoteFragment owner, final int action) {
        this.action = action;
        this.owner  = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                this.owner.sendKeypress(KeypressKeyValues.DOWN);
                return;
            }
            case 1: {
                this.owner.sendShellCommand("input keyevent 19");
                return;
            }
            case 2: {
                RemoteFragment remoteFragment = this.owner;
                try {

                    // Vibration comes first, so the user gets feedback even when the device check
                    // fails.
                    ActivityLauncher.vibrate(remoteFragment.requireContext(), 100);

                    // Both conditions must hold; otherwise the fragment's unsupported-device
                    // handler runs instead of the KeyControl exit call.
                    if (
                            TVConnectController.getInstance().isConnected() && j1_2.d(
                                    TVConnectController
                                            .getInstance()
                                            .getConnectableDevice()
                            )
                    )

                        TVConnectController
                                .getInstance()
                                .getConnectableDevice()
                                .getCapability(KeyControl.class)
                                .exitLG(null);

                    else {
                        remoteFragment.handleUnsupportedDevice();
                    }

                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            case 3: {
                this.owner.sendKeyCode("KEYCODE_DPAD_UP");
                return;
            }
            case 4: {
                this.owner.sendKeyCode("KEY_SOURCE");
                return;
            }
            default: {
                this.owner.sendEncodedCommand("AAAAAQAAAAEAAAB0Aw==");
            }
        }
    }
}
