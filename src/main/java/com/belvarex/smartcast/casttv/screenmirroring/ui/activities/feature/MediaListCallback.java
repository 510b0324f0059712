package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import callbacks.MediaListListener;

import java.util.ArrayList;

import ff.MediaItem;

/**
 * Passes LoadVideosTask results to the activity on the UI thread through ShowVideoRunnable.
 * onMediaLoadFailed is ignored.
 */
public final class MediaListCallback implements MediaListListener {
    public final MediaActionActivity activity;

    public MediaListCallback(MediaActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMediaLoaded(ArrayList<MediaItem> mediaItems) {
        activity.runOnUiThread(new ShowVideoRunnable(this, mediaItems));
    }

    @Override
    public final void onMediaLoadFailed() {
    }
}
