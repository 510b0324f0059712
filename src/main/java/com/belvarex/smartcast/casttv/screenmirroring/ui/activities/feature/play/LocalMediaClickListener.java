/*
 * Handles a tap on a local media thumbnail. It stores the index on the cast screen, animates the
 * photo pager to it, and casts that entry of ManagerDataPlay's media list using its name and path.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play;

import android.view.View;

import com.connectsdk.ManagerDataPlay;

public final class LocalMediaClickListener implements View.OnClickListener {
    public final LocalMediaAdapter.LocalMediaViewHolder holder;

    public final int position;

    public LocalMediaClickListener(LocalMediaAdapter.LocalMediaViewHolder localMediaViewHolder, int position) {
        this.holder = localMediaViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CastMediaActivity activity = ((CastLocalMediaListener) holder.adapter.listener).activity;
        activity.mediaIndex = position;
        activity.pagerPhoto.setCurrentItem(activity.mediaIndex, true);
        // The path is passed as both the media and the thumbnail argument. The bind-time index
        // must line up with ManagerDataPlay's media list.
        activity.castMedia(activity.castType,
                ManagerDataPlay.getInstance().getListMedia().get(activity.mediaIndex).name,
                ManagerDataPlay.getInstance().getListMedia().get(activity.mediaIndex).path,
                ManagerDataPlay.getInstance().getListMedia().get(activity.mediaIndex).path);
    }
}
