/*
 * Builds a guide page from a zero-based page index kept in its arguments, so the index survives
 * the system recreating the fragment. The view shows that index plus one.
 */
package app.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvarex.smartcast.casttv.screenmirroring.R;

/**
 * One page of the mirroring guide: the step's number. The dialog shows the step's text below the
 * pager.
 */
public final class GuidePageFragment extends Fragment {
    public static final String ARG_PAGE = "page";

    /**
     * Pages should be made through this factory; one made with the plain constructor has no
     * arguments and shows page 1.
     */
    public static GuidePageFragment newInstance(int page) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_guide_step, container, false);
        // Missing arguments fall back to page 0.
        int page = getArguments() == null ? 0 : getArguments().getInt(ARG_PAGE);
        ((TextView) view.findViewById(R.id.guide_page_number)).setText(String.valueOf(page + 1));
        return view;
    }
}
