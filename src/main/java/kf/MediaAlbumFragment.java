/*
 * Regroups the media loaded by its parent MediaPageFragment into folder albums and shows them
 * through AlbumAdapter. setUpList wires the list once with the shared albums list. showItems
 * rebuilds that same list in place and notifies the adapter, so setUpList must have run first.
 * openAlbum is the path a tap takes.
 */
package kf;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.media.AlbumSelectionListener;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.media.DetailMediaActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.media.MediaFirstActivity;
import com.connectsdk.ManagerDataPlay;
import com.connectsdk.TVConnectController;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import callbacks.AlbumCallback;
import ff.MediaItem;

/**
 * "Album" tab: the photos or videos grouped by the folder they are in. A tap on an album, when a
 * TV is connected, opens its files in DetailMediaActivity (TYPE 0 photos, 1 videos); otherwise
 * AlbumSelectionListener opens the TV search.
 */
public final class MediaAlbumFragment extends MediaPageFragment {
    /**
     * The adapter holds this same list object, so it is cleared and refilled, never replaced.
     */
    public final ArrayList<AlbumAdapter.Album> albums = new ArrayList<>();

    @Override
    public void setUpList() {
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new AlbumAdapter(requireContext(), albums, new AlbumCallback() {
            @Override
            public void onAlbumSelected(int position) {
                openAlbum(position);
            }
        }));
    }

    @Override
    public void showItems(ArrayList<MediaItem> loaded) {
        // LinkedHashMap keeps albums in the order their first file appears, and files keep the
        // loaded order: /a/x.jpg, /b/y.jpg, /a/z.jpg give album a [x, z], then b [y].
        Map<String, AlbumAdapter.Album> byFolder = new LinkedHashMap<>();
        for (MediaItem item : loaded) {
            File folder = new File(item.path).getParentFile();
            // Keyed by the full folder path, so two folders with the same name stay separate
            // albums; a path with no parent folder goes into one album with an empty name.
            String key = folder != null ? folder.getPath() : "";
            AlbumAdapter.Album album = byFolder.get(key);
            if (album == null) {
                album = new AlbumAdapter.Album(folder != null ? folder.getName() : "", new ArrayList<>());
                byFolder.put(key, album);
            }
            album.items.add(item);
        }
        albums.clear();
        albums.addAll(byFolder.values());
        list.getAdapter().notifyDataSetChanged();
    }

    public void openAlbum(int position) {
        MediaFirstActivity activity = picker();
        // Built with the tapped album's files and run before the connection check, whether a TV is
        // connected or not.
        new AlbumSelectionListener(activity, albums.get(position).items).onAlbumSelected(position);
        if (!TVConnectController.getInstance().isConnected()) {
            return;
        }
        // A new list copied from activity.albums is handed over, so later changes to the
        // activity's list do not reach ManagerDataPlay.
        ManagerDataPlay.getInstance().setListMedia(new ArrayList<MediaItem>(activity.albums));
        Intent intent = new Intent(activity, DetailMediaActivity.class);
        // Whenever isPhoto() is false, 1 is sent.
        intent.putExtra("TYPE", isPhoto() ? 0 : 1);
        startActivity(intent);
    }
}
