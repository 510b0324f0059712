/*
 * Handles a tap on an online photo thumbnail. It stores the index on the cast screen, animates the
 * photo pager to it, and casts that entry of ManagerDataPlay's online photo list.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play;

import android.view.View;

import com.connectsdk.ManagerDataPlay;

public final class OnlinePhotoClickListener implements View.OnClickListener {
    public final OnlinePhotoAdapter.OnlinePhotoViewHolder holder;

    public final int position;

    public OnlinePhotoClickListener(OnlinePhotoAdapter.OnlinePhotoViewHolder onlinePhotoViewHolder,
                             int position) {
        this.holder = onlinePhotoViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CastMediaActivity activity = ((CastOnlinePhotoListener) holder.adapter.listener).activity;
        activity.mediaIndex = position;
        activity.pagerPhoto.setCurrentItem(activity.mediaIndex, true);
        // Sends the photo's name, its full URL as the media and its thumbnail URL. The bind-time
        // index must match the order of ManagerDataPlay's online photo list.
        activity.castMedia(activity.castType,
                ManagerDataPlay.getInstance().getListPhotoOnl().get(activity.mediaIndex).name,
                ManagerDataPlay.getInstance().getListPhotoOnl().get(activity.mediaIndex).url,
                ManagerDataPlay.getInstance().getListPhotoOnl().get(activity.mediaIndex).thumbnailUrl);
    }
}
