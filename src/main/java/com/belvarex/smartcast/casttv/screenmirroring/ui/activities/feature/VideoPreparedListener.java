/*
 * Once the preview video is prepared, this listener walks from its ShowVideoRunnable to the
 * MediaActionActivity and posts HideProgressRunnable to the UI thread to hide the loading
 * indicator.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final ShowVideoRunnable runnable;

    public VideoPreparedListener(ShowVideoRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        MediaListCallback callback = runnable.callback;
        MediaActionActivity activity = callback.activity;

        HideProgressRunnable hideProgress = new HideProgressRunnable(this);
        activity.runOnUiThread(hideProgress);
    }
}
