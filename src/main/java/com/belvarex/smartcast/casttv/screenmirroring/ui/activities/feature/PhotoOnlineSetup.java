/*
 * Finishes the online photo screen after loading: it hides the loading view, shows the empty view
 * only when no photos were loaded, and puts a PhotoAdapter into a three-column grid.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import adapter.PhotoAdapter;

import ff.PhotoItem;

import connectivity.ConnectivityChecker;

import config.AdConfig;

import java.util.ArrayList;

public final class PhotoOnlineSetup implements Runnable {

    public final PhotoOnlineActivity activity;
    public PhotoOnlineSetup(PhotoOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PhotoOnlineActivity act = activity;
        act.loadingLayout.setVisibility(View.GONE);
        ArrayList<PhotoItem> photos = act.photos;
        // With zero photos the empty layout is shown, but the adapter and grid are still set up
        // with the empty list.
        if (photos.size() > 0) {
            act.emptyLayout.setVisibility(View.GONE);
        } else {
            act.emptyLayout.setVisibility(View.VISIBLE);
        }
        // A tap always records the index first, so castSelectedPhoto can read which photo was
        // chosen. Casting then starts when the device is connected; when offline it starts only if
        // AdConfig's adEnabled flag is true, otherwise the tap only updates selectedIndex.
        act.photoAdapter = new PhotoAdapter(act, photos, pos -> {
            act.selectedIndex = pos;
            if (ConnectivityChecker.get(act).isConnected()) {
                act.castSelectedPhoto();
            } else {
                boolean adEnabled = AdConfig.getInstance().adEnabled;
                if (adEnabled) {
                    act.castSelectedPhoto();
                }
            }
        });
        act.photoList.setLayoutManager(new GridLayoutManager(act, 3));
        act.photoList.setAdapter(act.photoAdapter);
    }
}
