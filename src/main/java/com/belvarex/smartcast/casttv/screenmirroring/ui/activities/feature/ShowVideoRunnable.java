/*
 * Runs on the UI thread once the video list is ready: it copies the list into the activity's
 * mediaList, plays the first item's path in the VideoView with playback controls, and registers
 * VideoPreparedListener to hide the progress bar. An empty list leaves everything unchanged.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import android.widget.MediaController;
import android.widget.VideoView;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import java.util.ArrayList;

import ff.MediaItem;

public final class ShowVideoRunnable implements Runnable {
    public final MediaListCallback callback;
    public final ArrayList<MediaItem> list;

    public ShowVideoRunnable(MediaListCallback callback, ArrayList<MediaItem> list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final void run() {
        MediaActionActivity activity = callback.activity;
        if (list.size() > 0) {
            activity.mediaList = new ArrayList();
            activity.mediaList.addAll(list);

            VideoView videoView = activity.findViewById(R.id.myvideoview);
            String path = list.get(0).path;
            videoView.setVideoPath(path);
            videoView.setMediaController(new MediaController(activity));
            videoView.start();

            // Set after start(); the listener reaches the activity through this runnable.
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
        }
    }
}
