/*
 * Runnable that closes the cast screen's dialog only if it is showing, catching and printing any
 * exception raised while checking or dismissing.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play;

public final class DismissDialogTask implements Runnable {
    public final CastMediaActivity activity;

    public DismissDialogTask(CastMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            if (activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
