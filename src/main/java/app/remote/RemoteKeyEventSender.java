/*
 * Directional pad view for one RemoteFragment that turns each of the four swipes and a tap into an
 * "input keyevent" shell command sent through sendShellCommand. Each gesture sends directly, with
 * no vibration or connection check of its own.
 */
package app.remote;

import android.content.Context;

import df.DirectionalPadView;

public final class RemoteKeyEventSender extends DirectionalPadView {
    public final RemoteFragment owner;

    public RemoteKeyEventSender(final RemoteFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onSwipeDown() {
        this.owner.sendShellCommand("input keyevent 20");
    }

    @Override
    public final void onSwipeLeft() {
        this.owner.sendShellCommand("input keyevent 21");
    }

    @Override
    public final void onTap() {
        this.owner.sendShellCommand("input keyevent 23");
    }

    @Override
    public final void onSwipeRight() {
        this.owner.sendShellCommand("input keyevent 22");
    }

    @Override
    public final void onSwipeUp() {
        this.owner.sendShellCommand("input keyevent 19");
    }
}
