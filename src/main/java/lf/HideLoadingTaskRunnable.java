/*
 * Both launch listeners post this to the UI thread after a successful cast launch. It dismisses
 * the activity's loading dialog only while it is showing.
 */
package lf;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;

public final class HideLoadingTaskRunnable implements Runnable {
    public final CastMediaActivity activity;

    public HideLoadingTaskRunnable(CastMediaActivity castMediaActivity) {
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
