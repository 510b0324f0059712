/*
 * Supplies a pager with two pages and creates a new fragment each time the pager asks for a
 * position. Position 0 gets the remote, and every other position gets the channels list.
 */
package app.remote;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.channels.ChannelsFragment;

/** The remote screen's two pages: the remote (0) and the TV's apps (1). */
public class RemotePagerAdapter extends FragmentPagerAdapter {
    public RemotePagerAdapter(FragmentManager fragmentManager) {
        // Only the page on screen is resumed while the other page stays started, so page code in
        // onResume runs just for the visible page.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new RemoteFragment() : new ChannelsFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
