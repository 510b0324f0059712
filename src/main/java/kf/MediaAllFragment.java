/*
 * Shows the device's photos as a three-column grid, or its videos as a list, in the picker's first
 * tab, and casts the tapped file. MediaPageFragment calls setUpList once the view exists and
 * showItems after each scan. Both adapters keep a reference to the items list, so it is refilled
 * in place and never replaced. castItem fills the shared ManagerDataPlay fields before it starts
 * CastMediaActivity.
 */
package kf;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.connectsdk.ManagerDataPlay;
import com.connectsdk.TVConnectController;

import java.util.ArrayList;

import callbacks.AlbumCallback;
import ff.MediaItem;
import offline.OfflinePhotoAdapter;
import offline.OfflineVideoAdapter;

/**
 * "All" tab: every photo (3-column grid) or every video (list). A tap casts that file, with the
 * whole list for next/previous, when a TV is connected; otherwise it opens the TV search.
 */
public final class MediaAllFragment extends MediaPageFragment {
    /**
     * The adapters hold this same list object, so it is refilled in place and never reassigned.
     */
    public final ArrayList<MediaItem> items = new ArrayList<>();

    @Override
    public void setUpList() {
        AlbumCallback callback = new AlbumCallback() {
            @Override
            public void onItemClick(int position) {
                castItem(position);
            }
        };
        if (isPhoto()) {
            list.setLayoutManager(new GridLayoutManager(requireContext(), 3));
            list.setAdapter(new OfflinePhotoAdapter(requireContext(), items, callback));
        } else {
            list.setLayoutManager(new LinearLayoutManager(requireContext()));
            list.setAdapter(new OfflineVideoAdapter(requireContext(), items, callback));
        }
    }

    @Override
    public void showItems(ArrayList<MediaItem> loaded) {
        // A clear and addAll keep the adapter's reference valid. The list must not be swapped for
        // the loaded one.
        items.clear();
        items.addAll(loaded);
        // The adapter is never null here, because onViewCreated calls setUpList before it starts
        // the load.
        list.getAdapter().notifyDataSetChanged();
    }

    public void castItem(int position) {
        // Without a connected TV the tap only opens the TV search, and nothing is cast.
        if (!TVConnectController.getInstance().isConnected()) {
            SearchTVActivity.launch(requireActivity());
            return;
        }
        MediaItem item = items.get(position);
        boolean photo = isPhoto();
        // Photos are titled by file name and videos by their title, the same two fields the video
        // row shows.
        ManagerDataPlay.getInstance().titleCast = photo ? item.name : item.title;
        ManagerDataPlay.getInstance().pathCast = item.path;
        ManagerDataPlay.getInstance().typeCast = photo ? "PHOTO_OFFLINE" : "VIDEO_OFFLINE";
        ManagerDataPlay.getInstance().thumbCast = item.path;
        ManagerDataPlay.getInstance().currentPosCast = position;
        // The cast gets a copy, so a later showItems leaves the next/previous list unchanged.
        ManagerDataPlay.getInstance().setListMedia(new ArrayList<>(items));
        startActivity(new Intent(requireActivity(), CastMediaActivity.class));
    }
}
