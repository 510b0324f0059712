/*
 * Carries the channels fragment, which the app list's click handler reads back through its
 * listener field.
 */
package app.channels;

public final class AppItemCallback implements AppListAdapter.AppItemListener {
    public final ChannelsFragment fragment;

    public AppItemCallback(ChannelsFragment channelsFragment) {
        this.fragment = channelsFragment;
    }
}
