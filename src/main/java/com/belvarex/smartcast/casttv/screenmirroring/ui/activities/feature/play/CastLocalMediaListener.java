/*
 * Holds the cast screen so LocalMediaClickListener can reach it through the local adapter's
 * listener field.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play;

public final class CastLocalMediaListener implements LocalMediaAdapter.LocalMediaAdapterListener {
    public final CastMediaActivity activity;

    public CastLocalMediaListener(CastMediaActivity castMediaActivity) {
        this.activity = castMediaActivity;
    }
}
