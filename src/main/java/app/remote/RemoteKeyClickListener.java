/*
 * Another shared button listener. The action fixed at construction picks one key and the
 * RemoteFragment method for its TV. Roku search goes through sendKeypress, the Fire TV key as a
 * shell command through sendVoiceQuery, LG keys as KeyControl lambdas through sendLgKey, the
 * Samsung key name through sendText, and Sony codes through launchApp.
 */
package app.remote;

import android.view.View;

import com.connectsdk.service.capability.KeyControl;
import com.jaku.core.KeypressKeyValues;

/**
 * Remote button; the action picks the TV and the key: 0 Roku search, 1 Fire TV rewind, 2 LG 8,
 * 3 LG right, 4 Samsung volume down, 5 Sony input, 6 and above Sony play.
 */
public final class RemoteKeyClickListener implements View.OnClickListener {
    public final RemoteFragment fragment;
    public final int action;

    public RemoteKeyClickListener(RemoteFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                fragment.sendKeypress(KeypressKeyValues.SEARCH);
                return;
            case 1:
                // 89 is KEYCODE_MEDIA_REWIND in Android's KeyEvent numbering; the whole shell
                // command is passed as text.
                fragment.sendVoiceQuery("input keyevent 89");
                return;
            case 2:
                fragment.sendLgKey(keyControl -> keyControl.sendKeyCode(KeyControl.mNumKeyCode.NUM_8, null));
                return;
            case 3:
                fragment.sendLgKey(keyControl -> keyControl.right(null));
                return;
            case 4:
                // Maps to KEY_VOLDOWN in KeyCodeMap.
                fragment.sendText("KEYCODE_VOLUME_DOWN");
                return;
            case 5:
                fragment.launchApp("AAAAAQAAAAEAAAAlAw==");
                return;
            default:
                // Reached by action 6 and above and by any negative action.
                fragment.launchApp("AAAAAgAAAJcAAAAaAw==");
        }
    }
}
