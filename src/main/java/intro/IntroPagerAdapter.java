/*
 * ViewPager2 adapter that maps each position to a fresh fragment; the position is passed on as the
 * page number, which each fragment uses to pick its content.
 */
package intro;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.on_boarding.OnBoardingActivity;

/**
 * The five onboarding pages: intro pages 0, 2 and 4, and the full-page ads at 1 and 3.
 */
public class IntroPagerAdapter extends FragmentStateAdapter {
    public final OnBoardingActivity activity;

    public IntroPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, OnBoardingActivity activity) {
        super(fragmentManager, lifecycle);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position becomes the page, so 1 gives interstitialAdOne and 3 gives
        // interstitialAdTwo through IntroAdFragment's own check.
        if (position == 1 || position == 3) {
            return IntroAdFragment.newInstance(position);
        }
        return IntroPageFragment.newInstance(position);
    }

    @Override
    public int getItemCount() {
        // Fixed count; createFragment has to handle only positions 0 to 4.
        return 5;
    }
}
