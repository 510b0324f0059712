/*
 * Supplies ViewPager2 with two pages: position 0 builds a MirrorSettingsFragment and position 1 a
 * ScreenCaptureFragment.
 */
package screen.mirror.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Adapter for the two screen mirror pages.
 */
public final class MirrorPagerAdapter extends FragmentStateAdapter {

    public MirrorPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        // Any position outside 0 and 1 falls back to the settings page, though getItemCount keeps
        // the pager from asking for one.
        switch (position) {
            case 0:
                return new MirrorSettingsFragment();
            case 1:
                return new ScreenCaptureFragment();
            default:
                return new MirrorSettingsFragment();
        }
    }

    @Override
    public final int getItemCount() {
        return 2;
    }
}
