/*
 * Maps the touch pad's four swipes and its tap to LG remote keys. Each gesture hands
 * RemoteFragment.sendLgKey a lambda that calls one key method on the key control it receives, with
 * null as that method's listener. The lambda runs only if and when sendLgKey calls it.
 */
package app.remote;

import android.content.Context;

import df.DirectionalPadView;

/** LG touch pad: swipes send the arrow keys, a tap sends OK. */
public final class TvDpadListener extends DirectionalPadView {
    public final RemoteFragment fragment;

    public TvDpadListener(RemoteFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSwipeUp() {
        fragment.sendLgKey(keyControl -> keyControl.up(null));
    }

    @Override
    public void onSwipeDown() {
        fragment.sendLgKey(keyControl -> keyControl.down(null));
    }

    @Override
    public void onSwipeLeft() {
        fragment.sendLgKey(keyControl -> keyControl.left(null));
    }

    @Override
    public void onSwipeRight() {
        fragment.sendLgKey(keyControl -> keyControl.right(null));
    }

    @Override
    public void onTap() {
        fragment.sendLgKey(keyControl -> keyControl.ok(null));
    }
}
