/*
 * Supplies the picker's ViewPager2 with exactly two pages, each built fresh when the pager asks
 * for it.
 */
package kf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The two tabs of the photo/video picker: page 0 lists every file, page 1 the albums (folders).
 */
public final class MediaPagerAdapter extends FragmentStateAdapter {
    public MediaPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 gets the album page.
        return position == 0 ? new MediaAllFragment() : new MediaAlbumFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
