/*
 * Feeds ViewPager2 a fixed number of guide pages, making a new GuidePageFragment for each position
 * when the pager asks; FragmentStateAdapter saves and restores those fragments.
 */
package app.guide;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The four pages of the mirroring guide dialog, one {@link GuidePageFragment} each.
 */
public final class GuidePagerAdapter extends FragmentStateAdapter {
    public static final int PAGE_COUNT = 4;

    public GuidePagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions 0 to 3 pass straight through, so the numbers shown run from 1 to 4.
        return GuidePageFragment.newInstance(position);
    }

    @Override
    public int getItemCount() {
        return PAGE_COUNT;
    }
}
