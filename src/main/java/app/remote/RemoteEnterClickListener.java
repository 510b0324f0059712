/*
 * Click handler shared by several remote layouts, where the fixed action code picks the command
 * path through the owning RemoteFragment. Most cases forward one key value, shell event, key code
 * or encoded command. Case 2 goes through the connected device's KeyControl after a check, and
 * case 3 changes which input panel is shown instead of sending anything.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;

public final class RemoteEnterClickListener implements View.OnClickListener {
    // Selects which button this shared listener handles.
    public final int             action;
    public final RemoteFragment owner;

    /**
     * Values 0 to 5 have their own case, and any other value runs the default encoded command.
     */
    public RemoteEnterClickListener(final RemoteFragment owner, final int action) {
        this.action = action;
        this.owner  = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                this.owner.sendKeypress(KeypressKeyValues.ENTER);
                return;
            }
            case 1: {
                this.owner.sendShellCommand("input keyevent 21");
                return;
            }
            case 2: {
                RemoteFragment remoteFragment = this.owner;
                try {

                    // Vibrates before the connection check, so feedback is given even when the
                    // device is rejected.
                    ActivityLauncher.vibrate(remoteFragment.requireContext(), 100);

                    // When the controller is not connected or j1_2.d rejects the device, the
                    // fragment's unsupported-device handler runs.
                    if (
                            TVConnectController.getInstance().isConnected() && j1_2.d(
                                    TVConnectController.getInstance().getConnectableDevice()
                            )
                    ) {
                        TVConnectController.getInstance().
                                getConnectableDevice()
                                .getCapability(KeyControl.class)
                                .settingLG(null);
                    }
                    else {
                        remoteFragment.handleUnsupportedDevice();
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 3: {
                ActivityLauncher.vibrate(
                        this.owner.requireContext(),
                        100
                );
                // Shows the directional pad and hides the other two panels, so only one of the
                // three layouts is visible after the click.
                this.owner.binding.remotePanel.dpadLayout.setVisibility(View.VISIBLE);
                this.owner.binding.remotePanel.numpadLayout.setVisibility(View.GONE);
                this.owner.binding.remotePanel.touchpadLayout.setVisibility(View.GONE);
                return;
            }
            case 4: {
                this.owner.sendKeyCode("KEY_CH_LIST");
                return;
            }
            case 5: {
                this.owner.sendEncodedCommand("AAAAAQAAAAEAAAA0Aw==");
                return;
            }
            default: {
                this.owner.sendEncodedCommand("AAAAAgAAAJcAAAAjAw==");
                return;
            }
        }
    }
}
