/*
 * A runnable that dismisses the activity's loading dialog only while it is showing, so a second
 * run or a run after dismissal does nothing.
 */
package lf;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;

public final class HideLoadingRunnable implements Runnable {
    public final CastMediaActivity activity;

    public HideLoadingRunnable(CastMediaActivity castMediaActivity) {
        this.activity = castMediaActivity;
    }

    @Override
    public final void run() {
        CastMediaActivity castMediaActivity = this.activity;
        // Any exception from the dialog calls, including a null dialog, is printed and swallowed.
        try {
            if (castMediaActivity.dialog.isShowing()) {
                castMediaActivity.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
