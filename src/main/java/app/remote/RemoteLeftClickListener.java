/*
 * Click handler shared by several remote layouts, where the fixed action code chooses one way to
 * send a press through the owning RemoteFragment. Cases 0, 1, 3, 4 and the default each forward a
 * single value. Case 2 instead vibrates and, when the device passes a check, calls the red key on
 * its KeyControl capability.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;

public final class RemoteLeftClickListener implements View.OnClickListener {
    // Selects which button this shared listener handles.
    public final int   action;
    public final RemoteFragment owner;

    public RemoteLeftClickListener(RemoteFragment owner, int action) {
        this.action = action;
        this.owner  = owner;
    }

    @Override
    public final void onClick(View view) {
        // Each case ends with break rather than return, so control leaves the switch and the
        // method ends after one send. Values outside 0 to 4 reach the default encoded command.
        int action = this.action;
        switch (action) {
            case 0: {
                this.owner.sendKeypress(KeypressKeyValues.LEFT);
                break;
            }
            case 1: {
                this.owner.sendShellCommand("input keyevent 20");
                break;
            }
            case 2: {
                RemoteFragment remoteFragment = this.owner;
                try {
                    ActivityLauncher.vibrate(
                            remoteFragment.requireContext(),
                            100
                    );

                    // If either the connection test or j1_2.d fails, handleUnsupportedDevice runs
                    // instead of the key call.
                    if (
                            (TVConnectController.getInstance().isConnected()) && j1_2.d(
                                    TVConnectController
                                            .getInstance()
                                            .getConnectableDevice()
                            )
                    )

                        TVConnectController.getInstance()
                                .getConnectableDevice()
                                .getCapability(KeyControl.class)
                                .red(null);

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
                this.owner.sendKeyCode("KEYCODE_DPAD_DOWN");
                break;
            }
            case 4: {
                this.owner.sendKeyCode("KEYCODE_MEDIA_RECORD");
                break;
            }
            default: {
                this.owner.sendEncodedCommand("AAAAAQAAAAEAAAB1Aw==");
                break;
            }
        }

    }
}
