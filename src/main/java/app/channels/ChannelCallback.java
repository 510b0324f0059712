/*
 * Holds the channels fragment as the Samsung channel adapter's selection listener and adds no
 * behavior of its own.
 */
package app.channels;

public final class ChannelCallback implements SamsungChannelAdapter.ChannelSelectionListener {
    public final ChannelsFragment fragment;

    public ChannelCallback(ChannelsFragment channelsFragment) {
        this.fragment = channelsFragment;
    }
}
