/*
 * Handles clicks for a set of remote buttons on a RemoteFragment, the button chosen by a fixed
 * action code. Codes 2 and 3 vibrate for 100 ms and talk to the device held by the
 * TVConnectController singleton only when it is connected and j1_2.d accepts it, otherwise opening
 * search. Code 3 keeps play state in the fragment's isPlaying flag, so the flag, not the TV,
 * decides whether the next press pauses or plays. The remaining codes call the fragment's back,
 * menu, text and app-launch helpers.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.MediaControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final int action;
    public final RemoteFragment fragment;

    public PlayPauseClickListener(RemoteFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The action code comes from the constructor; codes 5 and 6 or higher pick between two
        // fixed app identifiers.
        switch (this.action) {
            case 0:
                fragment.sendKeypress(KeypressKeyValues.BACK);
                return;
            case 1:
                // Opens the fragment's menu with no vibration or connection check.
                fragment.openMenu();
                return;
            case 2:
                try {
                    ActivityLauncher.vibrate(fragment.requireContext(), 100);
                    if (TVConnectController.getInstance().isConnected()
                            && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class)
                                .sendKeyCode(KeyControl.mNumKeyCode.NUM_2, null);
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
                        // Toggles between pause and play on each press
                        if (fragment.isPlaying) {
                            // isPlaying true means the last command sent was play, so this press
                            // pauses.
                            TVConnectController.getInstance().getConnectableDevice()
                                    .getCapability(MediaControl.class).pause(null);
                        } else {
                            TVConnectController.getInstance().getConnectableDevice()
                                    .getCapability(MediaControl.class).play(null);
                        }
                        // Flipped only after the pause or play call returns without throwing; if
                        // it throws, the catch skips this line so the next press repeats the same
                        // command. Example: isPlaying false, a press sends play and sets true; the
                        // next press sends pause and sets false.
                        fragment.isPlaying = !fragment.isPlaying;
                    } else {
                        // When not connected, isPlaying is left unchanged.
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 4: {
                fragment.sendText("KEYCODE_9");
                return;
            }
            case 5:
                fragment.launchApp("AAAAAQAAAAEAAAAVAw==");
                return;
            // Every code other than 0–5 launches this fixed app identifier.
            default:
                fragment.launchApp("AAAAAQAAAAEAAAAIAw==");
                return;
        }
    }
}
