/*
 * Base of both picker tabs: it inflates the shared list layout, lets the subclass build its
 * adapter, and then starts a background scan for photos or videos. The listener passes the result
 * to showItems and switches the empty view. Both view fields are nulled in onDestroyView, so a
 * scan that ends after the view is gone changes nothing.
 */
package kf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.media.MediaFirstActivity;

import java.util.ArrayList;

import af.PhotoLoadTask;
import af.VideoLoadTask;
import callbacks.MediaListListener;
import ff.MediaItem;

/**
 * A tab of the photo/video picker. It scans the device's photos, or its videos, as the picker's
 * media_type says, and shows the result through showItems.
 */
public abstract class MediaPageFragment extends Fragment {
    /**
     * These fields are set in onViewCreated and are null again after onDestroyView.
     */
    public RecyclerView list;
    public TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(R.id.media_list);
        emptyView = view.findViewById(R.id.media_empty);
        // The adapter must exist before the load starts, because showItems calls
        // notifyDataSetChanged on it.
        setUpList();
        MediaListListener listener = new MediaListListener() {
            @Override
            public void onMediaLoaded(ArrayList<MediaItem> items) {
                // The scan can end after the view is destroyed. The fields are then null and the
                // result is dropped.
                if (list == null) {
                    return;
                }
                // For an empty result the empty view is shown and the list is still cleared
                // through showItems.
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                showItems(items);
            }

            @Override
            public void onMediaLoadFailed() {
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        if (isPhoto()) {
            new PhotoLoadTask(requireActivity(), listener).execute();
        } else {
            new VideoLoadTask(requireActivity(), listener).execute();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the views makes any late load callback return without touching a dead view.
        list = null;
        emptyView = null;
    }

    public MediaFirstActivity picker() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        return (MediaFirstActivity) requireActivity();
    }

    /** True when the picker shows photos; any other media_type shows videos. */
    public boolean isPhoto() {
        String mediaType = picker().mediaType;
        // The comparison ignores case, so "photo" and "PHOTO" both count as photos. A null
        // media_type selects videos.
        return mediaType != null && mediaType.equalsIgnoreCase("Photo");
    }

    public abstract void setUpList();

    public abstract void showItems(ArrayList<MediaItem> items);
}
