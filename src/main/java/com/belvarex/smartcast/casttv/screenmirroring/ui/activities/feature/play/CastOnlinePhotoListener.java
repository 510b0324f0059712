/*
 * Holds the cast screen so OnlinePhotoClickListener can reach it through the online photo
 * adapter's listener field.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play;

public final class CastOnlinePhotoListener
        implements OnlinePhotoAdapter.OnlinePhotoAdapterListener {
    public final CastMediaActivity activity;

    public CastOnlinePhotoListener(CastMediaActivity castMediaActivity) {
        this.activity = castMediaActivity;
    }
}
