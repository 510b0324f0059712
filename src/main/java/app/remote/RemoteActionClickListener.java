/*
 * Another shared button listener. The action fixed at construction picks one key and the
 * RemoteFragment method for its TV. Roku keys go through sendKeypress, the Fire TV volume through
 * adjustVolume, LG keys as KeyControl lambdas through sendLgKey, the Samsung key name through
 * sendText, and Sony codes through launchApp.
 */
package app.remote;

import android.view.View;

import com.connectsdk.service.capability.KeyControl;
import com.jaku.core.KeypressKeyValues;

/**
 * Remote button; the action picks the TV and the key: 0 Roku backspace, 1 Fire TV volume down,
 * 2 LG 9, 3 LG OK, 4 Samsung mute, 5 Sony volume up, 6 and above Sony volume down.
 */
public final class RemoteActionClickListener implements View.OnClickListener {
    public final RemoteFragment fragment;
    public final int action;

    public RemoteActionClickListener(RemoteFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                fragment.sendKeypress(KeypressKeyValues.BACKSPACE);
                return;
            case 1:
                fragment.adjustVolume(false);
                return;
            case 2:
                // Number keys go through sendKeyCode with a KeyControl.mNumKeyCode value rather
                // than a method of their own.
                fragment.sendLgKey(keyControl -> keyControl.sendKeyCode(KeyControl.mNumKeyCode.NUM_9, null));
                return;
            case 3:
                fragment.sendLgKey(keyControl -> keyControl.ok(null));
                return;
            case 4:
                // Has a KeyCodeMap entry, KEY_MUTE.
                fragment.sendText("KEYCODE_VOLUME_MUTE");
                return;
            case 5:
                fragment.launchApp("AAAAAQAAAAEAAAASAw==");
                return;
            default:
                // Reached by action 6 and above and by any negative action.
                fragment.launchApp("AAAAAQAAAAEAAAATAw==");
        }
    }
}
