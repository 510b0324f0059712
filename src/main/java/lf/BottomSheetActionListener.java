package lf;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;

import android.view.View;

import bg.ActionSheet;

import ff.MediaItem;

/**
 * Stores the activity and the sheet; a tap on a queued video casts it and closes the sheet.
 */
public final class BottomSheetActionListener implements ActionSheet.Listener {
    public final CastMediaActivity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public BottomSheetActionListener(CastMediaActivity castMediaActivity, com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.activity = castMediaActivity;
        this.sheet = sheet;
    }

    @Override
    public final void onItemClick(View view, int position) {
        CastMediaActivity castMediaActivity = this.activity;
        // mediaList takes the queue's order first, so mediaIndex points at the tapped video.
        castMediaActivity.loadMediaList();
        MediaItem mediaItem = (MediaItem) castMediaActivity.mediaList.get(position);
        castMediaActivity.mediaIndex = position;
        castMediaActivity.currentTitle = mediaItem.title;
        castMediaActivity.castMedia("VIDEO_OFFLINE", mediaItem.title, mediaItem.path, mediaItem.path);
        this.sheet.dismiss();
    }
}
