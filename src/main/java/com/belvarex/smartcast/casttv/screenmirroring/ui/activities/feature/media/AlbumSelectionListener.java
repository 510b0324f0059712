/*
 * Handles a tap on an album. If a TV is connected, the album list this listener was built with is
 * copied into the owning screen's albums field. Otherwise it opens the TV search screen and stores
 * nothing.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.media;

import callbacks.AlbumCallback;

import com.connectsdk.TVConnectController;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;

import java.util.ArrayList;

public final class AlbumSelectionListener implements AlbumCallback {
    public final MediaFirstActivity activity;
    public final ArrayList albums;

    public AlbumSelectionListener(MediaFirstActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.albums = arrayList;
    }

    @Override // callbacks.AlbumCallback
    public final void onAlbumSelected(int position) {
        // The chosen position is not read; the whole list given at construction is copied, so the
        // activity keeps a list separate from this listener's.
        if(TVConnectController.getInstance().isConnected()) {
            activity.albums = new ArrayList();
            activity.albums.addAll(albums);
        } else {
            SearchTVActivity.launch(activity);
        }
    }


}
