/*
 * Turns a button click into one remote-control or guide-dialog action, chosen by an integer code
 * fixed when the listener is built. onClick switches on that code, casts the stored target to the
 * type the case needs, and calls into it. The network-key cases (2 and 3) vibrate first. They then
 * consult the shared TVConnectController singleton and send a command to the connected device, or
 * open search if no suitable device is available. The default case steps a GuideDialog back one
 * page, wrapping around. The code and the target's type must be paired correctly by whoever
 * constructs the listener.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.TVControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;
import app.dialog.GuideDialog;

public final class KeypadClickListener implements View.OnClickListener {
    /**
     * Codes 0–6 expect a RemoteFragment target; every other value runs the GuideDialog branch.
     */
    public final int action;
    /**
     * Typed as the common interface so one listener class can hold either a RemoteFragment or a
     * GuideDialog. A target that does not match the action throws ClassCastException on click,
     * because every cast sits outside the try blocks.
     */
    public final View.OnCreateContextMenuListener target;

    public KeypadClickListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        this.action = i;
        this.target = onCreateContextMenuListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        int i = this.action;
        View.OnCreateContextMenuListener onCreateContextMenuListener = this.target;
        switch (i) {
            case 0:
                RemoteFragment remoteFragment = (RemoteFragment) onCreateContextMenuListener;
                remoteFragment.sendKeypress(KeypressKeyValues.FWD);
                return;
            case 1:
                RemoteFragment remoteFragment2 = (RemoteFragment) onCreateContextMenuListener;
                remoteFragment2.sendVoiceQuery("input keyevent 82");
                return;
            case 2:
                RemoteFragment remoteFragment3 = (RemoteFragment) onCreateContextMenuListener;
                // Vibration runs before the device check, so the user feels the press even when
                // the click falls back to search. The try also catches requireContext failing on a
                // detached fragment, so any failure is only logged.
                try {
                    ActivityLauncher.vibrate(remoteFragment3.requireContext(), 100);
                    // Both the live connection and the j1_2.d test on the same device must pass
                    // before a key is sent. If either fails, the click opens search instead.
                    if (TVConnectController.getInstance().isConnected() && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class).sendKeyCode(KeyControl.mNumKeyCode.NUM_4, null);
                        return;
                    } else {
                        remoteFragment3.openSearch();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                RemoteFragment remoteFragment4 = (RemoteFragment) onCreateContextMenuListener;
                try {
                    ActivityLauncher.vibrate(remoteFragment4.requireContext(), 100);
                    // The same guard as case 2, but it issues channelDown through TVControl rather
                    // than a number key.
                    if (TVConnectController.getInstance().isConnected() && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(TVControl.class).channelDown(null);
                        return;
                    } else {
                        remoteFragment4.openSearch();
                        return;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 4:
                RemoteFragment remoteFragment5 = (RemoteFragment) onCreateContextMenuListener;
                remoteFragment5.sendText("KEYCODE_PROG_GREEN");
                return;
            case 5:
                RemoteFragment remoteFragment6 = (RemoteFragment) onCreateContextMenuListener;
                remoteFragment6.launchApp("AAAAAgAAAJcAAAA8Aw==");
                return;
            case 6:
                RemoteFragment remoteFragment7 = (RemoteFragment) onCreateContextMenuListener;
                remoteFragment7.launchApp("AAAAAgAAAJcAAAAmAw==");
                return;
            default:
                // Any action value other than 0–6 lands here, so the target must be a GuideDialog.
                GuideDialog guideDialog = (GuideDialog) onCreateContextMenuListener;
                int i2 = guideDialog.currentPage;
                // Steps back one page with wraparound over pages 0–3. For example, page 2 becomes
                // 1 and page 0 becomes 3; a negative page also resets to 3.
                if (i2 <= 0) {
                    guideDialog.currentPage = 3;
                } else {
                    guideDialog.currentPage = i2 - 1;
                }
                // The pager is moved first, then showPage refreshes with the same updated index,
                // so the two stay in step.
                guideDialog.guidePager.setCurrentItem(guideDialog.currentPage);
                guideDialog.showPage(guideDialog.currentPage);
                return;
        }
    }
}
