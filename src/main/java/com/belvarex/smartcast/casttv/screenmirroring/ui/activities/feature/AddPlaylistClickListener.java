/*
 * Click handler for the add-playlist button. Each click builds a new AddIptvDialog for the stored
 * activity, passing an AddPlaylistDialogCallback that points back to this listener, and shows it.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import android.view.View;

import app.dialog.AddIptvDialog;

public final class AddPlaylistClickListener implements View.OnClickListener {

    /**
     * The owning screen; the dialog is created with this activity, and the callback reaches it
     * through clickListener.
     */
    public final AddIPTVActivity activity;

    public AddPlaylistClickListener(AddIPTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddPlaylistDialogCallback callback = new AddPlaylistDialogCallback(this);
        AddIptvDialog dialog = new AddIptvDialog(activity, callback);
        dialog.show();
    }
}
