/*
 * Maps a fixed action code to one remote-control operation on the given RemoteFragment when its
 * view is clicked. Codes 1–3 go through the TVConnectController singleton: each vibrates for 100
 * ms, then either sends a command to the connected device or opens the fragment's search screen.
 * Each of them catches and prints any exception, so a failed command never reaches the click
 * dispatcher. Codes 0, 4 and 5 and the default delegate to the fragment's own keypress, text and
 * app-launch helpers.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.TVControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;

public final class GuideKeyClickListener implements View.OnClickListener {
    /**
     * Chosen once in the constructor; selects which branch onClick runs.
     */
    public final int action;
    public final RemoteFragment fragment;

    public GuideKeyClickListener(RemoteFragment fragment, int i) {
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
                    // Only isConnected is checked here, unlike codes 2 and 3, which also require
                    // j1_2.d to accept the device before sending.
                    if (TVConnectController.getInstance().isConnected()) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class)
                                .guideLG(null);
                    } else {
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    // Swallowed after printing, so a missing capability or failed call leaves the
                    // click with no effect beyond the vibration.
                    e.printStackTrace();
                }
                return;
            case 2:
                try {
                    ActivityLauncher.vibrate(fragment.requireContext(), 100);
                    if (TVConnectController.getInstance().isConnected()
                            && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class)
                                .sendKeyCode(KeyControl.mNumKeyCode.NUM_1, null);
                    } else {
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 3:
                try {
                    ActivityLauncher.vibrate(fragment.requireContext(), 100);
                    if (TVConnectController.getInstance().isConnected()
                            && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        // The program list arrives later through ProgramListToastListener, which
                        // holds the fragment; this click returns immediately.
                        TVConnectController.getInstance().getConnectableDevice().getCapability(TVControl.class)
                                .getProgramList(new ProgramListToastListener(fragment));
                    } else {
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 4: {
                // No vibration or connection check runs in this listener for text codes; any such
                // handling is left to sendText.
                fragment.sendText("KEYCODE_8");
                return;
            }
            case 5:
                fragment.launchApp("AAAAAgAAABoAAABYAw==");
                return;
            // Any code above 5, or a negative one, lands here and launches the app identified by
            // this fixed string.
            default:
                fragment.launchApp("AAAAAQAAAAEAAAAHAw==");
                return;
        }
    }
}
