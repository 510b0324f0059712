/*
 * Turns gestures on the touch pad view into Roku keypresses. Each of the five DirectionalPadView
 * callbacks sends one key value through the owning RemoteFragment's sendKeypress, so the fragment
 * decides how, and whether, the key reaches the TV.
 */
package app.remote;

import android.content.Context;

import com.jaku.core.KeypressKeyValues;

import df.DirectionalPadView;

/** Roku touch pad: swipes send the arrow keys, a tap sends select. */
public final class RokuDpadListener extends DirectionalPadView {
    /**
     * The owner that sends every key; the pad keeps it for the pad's whole life.
     */
    public final RemoteFragment fragment;

    public RokuDpadListener(RemoteFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSwipeUp() {
        fragment.sendKeypress(KeypressKeyValues.UP);
    }

    @Override
    public void onSwipeDown() {
        fragment.sendKeypress(KeypressKeyValues.DOWN);
    }

    @Override
    public void onSwipeLeft() {
        fragment.sendKeypress(KeypressKeyValues.LEFT);
    }

    @Override
    public void onSwipeRight() {
        fragment.sendKeypress(KeypressKeyValues.RIGHT);
    }

    @Override
    public void onTap() {
        fragment.sendKeypress(KeypressKeyValues.SELECT);
    }
}
