/*
 * Maps a fixed action code to one RemoteFragment action per click. Code 2 lowers the volume of the
 * device held by the TVConnectController singleton after a 100 ms vibration. It opens search when
 * no device is connected or j1_2.d rejects it, and prints any exception. The other codes send
 * back, collapse the fragment, send key names as text or launch a fixed app identifier.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.VolumeControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;

public final class VolumeDownClickListener implements View.OnClickListener {
    public final int action;
    public final RemoteFragment fragment;

    public VolumeDownClickListener(RemoteFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                fragment.sendKeypress(KeypressKeyValues.BACK);
                return;
            case 1:
                // Passes false to setExpanded; no vibration or connection check runs for this
                // code.
                fragment.setExpanded(false);
                return;
            case 2:
                try {
                    ActivityLauncher.vibrate(fragment.requireContext(), 100);
                    // Both conditions must hold; if either fails, the volume command is skipped
                    // and search opens.
                    if (TVConnectController.getInstance().isConnected()
                            && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(VolumeControl.class)
                                .volumeDown(null);
                    } else {
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 3: {
                fragment.sendText("KEYCODE_3");
                return;
            }
            case 4: {
                // Sent as-is; unlike the other text codes in these listeners it has no KEYCODE_
                // prefix.
                fragment.sendText("VTOOLS");
                return;
            }
            // Codes 5 and above, and negatives, all launch the same identifier.
            default:
                fragment.launchApp("AAAAAQAAAAEAAAACAw==");
                return;
        }
    }
}
