/*
 * Handles a tap on a Drive thumbnail. It records the index on the cast screen, scrolls the photo
 * pager there with animation, then casts the matching entry from ManagerDataPlay's Drive list.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play;

import android.view.View;

import com.connectsdk.ManagerDataPlay;

public final class DriveMediaClickListener implements View.OnClickListener {
    public final DriveMediaAdapter.DriveMediaViewHolder holder;

    public final int position;

    public DriveMediaClickListener(DriveMediaAdapter.DriveMediaViewHolder driveMediaViewHolder, int position) {
        this.holder = driveMediaViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CastMediaActivity activity = ((CastDriveMediaListener) holder.adapter.listener).activity;
        activity.mediaIndex = position;
        activity.pagerPhoto.setCurrentItem(activity.mediaIndex, true);
        // The bind-time position indexes ManagerDataPlay's Drive list, so that list must be in the
        // same order as the adapter's items.
        String name = ManagerDataPlay.getInstance().getListDriver().get(activity.mediaIndex).getName();
        String thumbnailLink = ManagerDataPlay.getInstance().getListDriver().get(activity.mediaIndex).getThumbnailLink();
        String dataUri = ManagerDataPlay.getInstance().getListDriver().get(activity.mediaIndex).getThumbnailLink();
        activity.castMedia(activity.castType,
                name,
                thumbnailLink,
                dataUri);
    }
}
