/*
 * Dispatches a click on a remote-control button to one RemoteFragment action, chosen by the
 * integer code given at construction. Because the target is already typed RemoteFragment, no case
 * needs a cast. Cases 2 and 3 vibrate, then send a number key or a left press to the device held
 * by the TVConnectController singleton. If it is not connected or fails the j1_2.d test, they open
 * search instead, and any exception is only printed.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;

public final class VolumeKeyClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Never cast, so any action code is valid for this target; unknown codes fall through to the
     * default launch.
     */
    public final RemoteFragment target;

    public VolumeKeyClickListener(RemoteFragment remoteFragment, int i) {
        this.action = i;
        this.target = remoteFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        int i = this.action;
        RemoteFragment remoteFragment = this.target;
        switch (i) {
            case 0:
                remoteFragment.sendKeypress(KeypressKeyValues.VOLUME_MUTE);
                return;
            case 1:
                remoteFragment.sendVoiceQuery("input keyevent 4");
                return;
            case 2:
                try {
                    // Vibrates before checking the device, so fallback clicks also get feedback;
                    // the try covers requireContext and every device call.
                    ActivityLauncher.vibrate(remoteFragment.requireContext(), 100);
                    if (TVConnectController.getInstance().isConnected() && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class).sendKeyCode(KeyControl.mNumKeyCode.NUM_7, null);
                        return;
                    } else {
                        remoteFragment.openSearch();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                try {
                    // Same guard as case 2, but it sends a directional left press instead of a
                    // number key.
                    ActivityLauncher.vibrate(remoteFragment.requireContext(), 100);
                    if (TVConnectController.getInstance().isConnected() && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class).left(null);
                        return;
                    } else {
                        remoteFragment.openSearch();
                        return;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 4:
                remoteFragment.sendText("KEYCODE_VOLUME_UP");
                return;
            case 5:
                remoteFragment.launchApp("AAAAAQAAAAEAAAARAw==");
                return;
            // Covers code 6 and every other value not matched above.
            default:
                remoteFragment.launchApp("AAAAAgAAAJcAAAAoAw==");
                return;
        }
    }
}
