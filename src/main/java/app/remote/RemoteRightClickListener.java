/*
 * Click handler shared by several remote layouts, where the fixed action code selects how a press
 * reaches the device through the owning RemoteFragment. Most cases forward one value, and case 1
 * only vibrates. Case 2 calls the green key on the connected device's KeyControl after a check.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;

public final class RemoteRightClickListener implements View.OnClickListener {
    // Selects which button this shared listener handles.
    public final int             action;
    public final RemoteFragment owner;

    public RemoteRightClickListener(RemoteFragment owner, int action) {
        this.action = action;
        this.owner  = owner;
    }

    @Override
    public final void onClick(View v) {
        // Values 0 to 4 have their own case, and anything else runs the default. The default has
        // no break but is the last branch, so it still ends the switch.
        int action = this.action;
        switch (action) {
            case 0: {
                this.owner.sendKeypress(KeypressKeyValues.RIGHT);
                break;
            }
            case 1: {
                // Only vibration happens here; no command is sent for this action.
                ActivityLauncher.vibrate(
                        this.owner.requireContext(),
                        100
                );
                break;
            }
            case 2: {
                RemoteFragment remoteFragment = this.owner;
                try {
                    ActivityLauncher.vibrate(
                            remoteFragment.requireContext(),
                            100
                    );

                    // Vibration has already fired by this point. When the device is not connected
                    // or j1_2.d is false, handleUnsupportedDevice runs.
                    if (
                            TVConnectController.getInstance().isConnected() && j1_2.d(
                                    TVConnectController
                                            .getInstance()
                                            .getConnectableDevice()
                            )
                    )

                        TVConnectController.getInstance()
                                .getConnectableDevice()
                                .getCapability(KeyControl.class)
                                .green(null);

                    else {
                        remoteFragment.handleUnsupportedDevice();
                    }

                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }

                break;
            }
            case 3: {
                this.owner.sendKeyCode("KEYCODE_ENTER");
                break;
            }
            case 4: {
                this.owner.sendKeyCode("KEYCODE_CHANNEL_UP");
                break;
            }
            default: {
                this.owner.sendEncodedCommand("AAAAAQAAAAEAAABlAw==");
            }
        }

    }
}
