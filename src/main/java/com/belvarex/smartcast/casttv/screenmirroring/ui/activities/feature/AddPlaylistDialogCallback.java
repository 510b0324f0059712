/*
 * Holds the click listener that created it, giving the dialog's callback a route back through
 * clickListener.activity to the add-IPTV screen.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import app.dialog.AddIptvDialog;

// Callback handed to AddIptvDialog when adding a playlist
public final class AddPlaylistDialogCallback implements AddIptvDialog.AddIptvListener {

    public final AddPlaylistClickListener clickListener;

    public AddPlaylistDialogCallback(AddPlaylistClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
