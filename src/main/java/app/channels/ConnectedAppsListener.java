/*
 * Holds the channels fragment as the connected apps selection listener; AppLaunchClickListener
 * casts to this type to reach that fragment.
 */
package app.channels;

public final class ConnectedAppsListener implements ConnectedAppsFragment.AppSelectionListener {
    public final ChannelsFragment fragment;

    public ConnectedAppsListener(ChannelsFragment channelsFragment) {
        this.fragment = channelsFragment;
    }
}
