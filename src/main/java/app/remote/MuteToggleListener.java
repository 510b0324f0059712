/*
 * Callback for a mute-state query that toggles mute on the device held by the TVConnectController
 * singleton.
 */
package app.remote;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;

public final class MuteToggleListener implements VolumeControl.MuteListener {
    // Flips the current mute state of the connected device.
    @Override
    public final void onSuccess(Object object) {
        // The reply carries the current state: true sends setMute(false) and false sends
        // setMute(true), each with a null listener, so no result is reported back.
        final boolean muteEnabled = (boolean) object;
        if (muteEnabled) {
            TVConnectController.getInstance().getConnectableDevice()
                    .getCapability(VolumeControl.class)
                    .setMute(false, null);
            return;
        }
        TVConnectController.getInstance().getConnectableDevice()
                .getCapability(VolumeControl.class)
                .setMute(true, null);
    }

    /**
     * Errors are ignored, so a failed query leaves mute unchanged.
     */
    @Override
    public final void onError(ServiceCommandError error) {}
}
