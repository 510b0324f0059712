package lf;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;

import bg.ActionSheet;

/**
 * Only stores the activity and the sheet. This class declares no methods of its own.
 */
public final class BottomSheetActionListener implements ActionSheet.Listener {
    public final CastMediaActivity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public BottomSheetActionListener(CastMediaActivity castMediaActivity, com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.activity = castMediaActivity;
        this.sheet = sheet;
    }
}
