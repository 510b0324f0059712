/*
 * Directional pad view for one RemoteFragment that turns each gesture, the four swipes and a tap,
 * into a fixed encoded command string passed to sendEncodedCommand. Several of these strings are
 * the same ones the click listeners send from some of their cases, so a gesture and certain
 * buttons send identical commands.
 */
package app.remote;

import android.content.Context;

import df.DirectionalPadView;

public final class RemoteKeyCommandSender extends DirectionalPadView {
    public final RemoteFragment owner;

    public RemoteKeyCommandSender(final RemoteFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onSwipeDown() {
        this.owner.sendEncodedCommand("AAAAAQAAAAEAAAB1Aw==");
    }

    @Override
    public final void onSwipeLeft() {
        this.owner.sendEncodedCommand("AAAAAQAAAAEAAAA0Aw==");
    }

    @Override
    public final void onTap() {
        this.owner.sendEncodedCommand("AAAAAQAAAAEAAABlAw==");
    }

    @Override
    public final void onSwipeRight() {
        this.owner.sendEncodedCommand("AAAAAQAAAAEAAAAzAw==");
    }

    @Override
    public final void onSwipeUp() {
        this.owner.sendEncodedCommand("AAAAAQAAAAEAAAB0Aw==");
    }
}
