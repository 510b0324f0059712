/*
 * One click-listener class shared by several buttons. The action fixed at construction selects a
 * branch, and each branch sends through the RemoteFragment method for its TV. Roku keys go as
 * KeypressKeyValues to sendKeypress, LG keys as a lambda that sendLgKey runs against a KeyControl,
 * Samsung keys as names to sendText, and Sony codes as strings to launchApp.
 */
package app.remote;

import android.view.View;

import com.jaku.core.KeypressKeyValues;

/**
 * Remote button; the action picks the TV and the key: 0 Roku volume up, 1 Roku channel up, 2 LG up,
 * 3 LG down, 4 Samsung 6, 5 Samsung left, 6 and above Sony 6.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final RemoteFragment fragment;
    public final int action;

    public MultiActionClickListener(RemoteFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                fragment.sendKeypress(KeypressKeyValues.VOLUME_UP);
                return;
            case 1:
                fragment.sendKeypress(KeypressKeyValues.CHANNELUP);
                return;
            case 2:
                // The lambda receives the KeyControl from sendLgKey and passes no response
                // listener.
                fragment.sendLgKey(keyControl -> keyControl.up(null));
                return;
            case 3:
                fragment.sendLgKey(keyControl -> keyControl.down(null));
                return;
            case 4:
                fragment.sendText("KEYCODE_6");
                return;
            case 5:
                fragment.sendText("KEYCODE_DPAD_LEFT");
                return;
            // Negative actions land here too.
            default:
                fragment.launchApp("AAAAAQAAAAEAAAAFAw==");
        }
    }
}
