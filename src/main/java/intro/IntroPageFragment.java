/*
 * Inflates core_intro_page and fills its title and text from string resources chosen by the page
 * number stored in the arguments.
 */
package intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvarex.smartcast.casttv.screenmirroring.R;

/**
 * An intro page: the title and text of one of the app's jobs (page 0 connect, 2 cast, 4 mirror).
 */
public class IntroPageFragment extends Fragment {
    private static final String ARG_PAGE = "page";

    /**
     * The page goes into the arguments so that it is restored with the fragment after recreation.
     */
    public static IntroPageFragment newInstance(int page) {
        IntroPageFragment fragment = new IntroPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.core_intro_page, container, false);
        // Without arguments the page is 0, which shows the connect texts.
        int page = getArguments() == null ? 0 : getArguments().getInt(ARG_PAGE);
        TextView title = view.findViewById(R.id.core_intro_title);
        TextView text = view.findViewById(R.id.core_intro_text);
        if (page == 2) {
            title.setText(R.string.core_intro_title_cast);
            text.setText(R.string.core_intro_text_cast);
        } else if (page == 4) {
            title.setText(R.string.core_intro_title_mirror);
            text.setText(R.string.core_intro_text_mirror);
        } else {
            title.setText(R.string.core_intro_title_connect);
            text.setText(R.string.core_intro_text_connect);
        }
        return view;
    }
}
