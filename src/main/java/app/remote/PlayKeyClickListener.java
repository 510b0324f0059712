/*
 * Handles clicks on one button whose action, fixed at construction, picks one of six keys or a
 * fallback. Roku play goes to sendKeypress, a shell key event to sendVoiceQuery, and two keys go
 * over Connect SDK's KeyControl of the connected device. A Samsung key name goes to sendText, and
 * two Sony codes go to launchApp. The KeyControl branches vibrate before deciding and fall back to
 * openSearch when the device check fails.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;

/**
 * The target is typed as RemoteFragment, so no cast is needed. Any action outside 0 to 5, negative
 * values included, falls to the default launch.
 */
public final class PlayKeyClickListener implements View.OnClickListener {
    public final int action;
    public final RemoteFragment target;

    public PlayKeyClickListener(RemoteFragment remoteFragment, int i) {
        this.action = i;
        this.target = remoteFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        // The fields are copied into locals once. Every case returns, so none falls through into
        // the next.
        int i = this.action;
        RemoteFragment remoteFragment = this.target;
        switch (i) {
            case 0:
                remoteFragment.sendKeypress(KeypressKeyValues.PLAY);
                return;
            case 1:
                // Key code 3 is KEYCODE_HOME in Android's KeyEvent numbering.
                remoteFragment.sendVoiceQuery("input keyevent 3");
                return;
            case 2:
                try {
                    // Vibrates before the check, so the click is felt even when it ends in
                    // openSearch.
                    ActivityLauncher.vibrate(remoteFragment.requireContext(), 100);
                    // && evaluates isConnected first, so j1_2.d only sees the device while
                    // connected.
                    if (TVConnectController.getInstance().isConnected() && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        // Sends number key 5 through the device's KeyControl with no response
                        // listener; case 3 differs only in sending home.
                        TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class).sendKeyCode(KeyControl.mNumKeyCode.NUM_5, null);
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
                    // Vibrate first, then send Home over the device's KeyControl. This happens
                    // only when connected and j1_2.d accepts the device; otherwise the click opens
                    // search. Exceptions are printed and swallowed.
                    ActivityLauncher.vibrate(remoteFragment.requireContext(), 100);
                    if (TVConnectController.getInstance().isConnected() && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class).home(null);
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
                // The key goes out by name as text through sendText, not as a number through
                // sendKeypress.
                remoteFragment.sendText("KEYCODE_PROG_YELLOW");
                return;
            case 5:
                // Case 5 and the default send different Sony codes through the same launchApp
                // path.
                remoteFragment.launchApp("AAAAAgAAAJcAAAA9Aw==");
                return;
            default:
                remoteFragment.launchApp("AAAAAgAAAJcAAAAnAw==");
                return;
        }
    }
}
