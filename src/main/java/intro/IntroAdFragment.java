/*
 * Shows one of two preloaded ad objects from AdManager inside the container of the core_intro_ad
 * layout; the page number that newInstance stores in the arguments Bundle decides which one.
 */
package intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import ads.loader.AdManager;
import models.AdObject;
import nativeads.NativeAdPresenter;

/**
 * A full-page onboarding ad: page 1 shows interstitialAdOne, page 3 interstitialAdTwo. Without a
 * loaded ad the page stays empty.
 */
public class IntroAdFragment extends Fragment {
    private static final String ARG_PAGE = "page";

    /**
     * Arguments are used instead of a constructor parameter, so the page survives when the system
     * recreates the fragment through its no-argument constructor.
     */
    public static IntroAdFragment newInstance(int page) {
        IntroAdFragment fragment = new IntroAdFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.core_intro_ad, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments default to page 1; every page other than 3, such as 1 or 0, gets
        // interstitialAdOne.
        int page = getArguments() == null ? 1 : getArguments().getInt(ARG_PAGE);
        AdObject ad = page == 3 ? AdManager.interstitialAdTwo : AdManager.interstitialAdOne;
        FrameLayout adContainer = view.findViewById(R.id.core_intro_ad_container);
        // Done in onViewCreated, once the view exists, so the container can be found;
        // requireActivity holds because the fragment is attached by then.
        NativeAdPresenter.showNativeAd(requireActivity(), ad, adContainer, null);
    }
}
