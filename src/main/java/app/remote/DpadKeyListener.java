/*
 * Turns the gestures DirectionalPadView reports into key names passed to RemoteFragment.sendText.
 * Each name has an entry in KeyCodeMap, for example KEYCODE_DPAD_UP to KEY_UP and KEYCODE_ENTER to
 * KEY_ENTER.
 */
package app.remote;

import androidx.fragment.app.FragmentActivity;

import df.DirectionalPadView;

/** Samsung touch pad: swipes send the arrow keys, a tap sends enter. */
public final class DpadKeyListener extends DirectionalPadView {
    public final RemoteFragment fragment;

    public DpadKeyListener(RemoteFragment fragment, FragmentActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onSwipeUp() {
        fragment.sendText("KEYCODE_DPAD_UP");
    }

    @Override
    public void onSwipeDown() {
        fragment.sendText("KEYCODE_DPAD_DOWN");
    }

    @Override
    public void onSwipeLeft() {
        fragment.sendText("KEYCODE_DPAD_LEFT");
    }

    @Override
    public void onSwipeRight() {
        fragment.sendText("KEYCODE_DPAD_RIGHT");
    }

    @Override
    public void onTap() {
        fragment.sendText("KEYCODE_ENTER");
    }
}
