/*
 * Another shared button listener. The action fixed at construction picks one key and the
 * RemoteFragment method for its TV. Roku replay goes through sendKeypress, the Fire TV key as a
 * shell command through sendVoiceQuery, LG keys as KeyControl lambdas through sendLgKey, the
 * Samsung key name through sendText, and Sony codes through launchApp.
 */
package app.remote;

import android.view.View;

import com.jaku.core.KeypressKeyValues;

/**
 * Remote button; the action picks the TV and the key: 0 Roku instant replay, 1 Fire TV play/pause,
 * 2 LG settings, 3 LG back, 4 Samsung menu, 5 Sony mute, 6 and above Sony forward.
 */
public final class RemoteMenuClickListener implements View.OnClickListener {
    public final RemoteFragment fragment;
    public final int action;

    public RemoteMenuClickListener(RemoteFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                fragment.sendKeypress(KeypressKeyValues.INSTANT_REPLAY);
                return;
            case 1:
                // 85 is KEYCODE_MEDIA_PLAY_PAUSE in Android's KeyEvent numbering.
                fragment.sendVoiceQuery("input keyevent 85");
                return;
            case 2:
                fragment.sendLgKey(keyControl -> keyControl.settingLG(null));
                return;
            case 3:
                fragment.sendLgKey(keyControl -> keyControl.back(null));
                return;
            case 4:
                // Maps to KEY_MENU in KeyCodeMap.
                fragment.sendText("KEYCODE_MENU");
                return;
            case 5:
                fragment.launchApp("AAAAAQAAAAEAAAAUAw==");
                return;
            default:
                // Reached by action 6 and above and by any negative action.
                fragment.launchApp("AAAAAgAAAJcAAAAcAw==");
        }
    }
}
