/*
 * Holds the channels fragment as the remote device adapter's listener, with no behavior of its
 * own.
 */
package app.channels;

public final class RemoteCallback implements RemoteDeviceAdapter.RemoteDeviceListener {
    public final ChannelsFragment fragment;

    public RemoteCallback(ChannelsFragment channelsFragment) {
        this.fragment = channelsFragment;
    }
}
