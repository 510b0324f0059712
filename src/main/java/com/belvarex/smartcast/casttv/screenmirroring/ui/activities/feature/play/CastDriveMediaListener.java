/*
 * Holds the cast screen so DriveMediaClickListener can reach it through the Drive adapter's
 * listener field.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play;

public final class CastDriveMediaListener
        implements DriveMediaAdapter.DriveMediaAdapterListener {
    public final CastMediaActivity activity;

    public CastDriveMediaListener(CastMediaActivity castMediaActivity) {
        this.activity = castMediaActivity;
    }
}
