/*
 * A click handler that sends the permission screen on to the home screen by calling the activity's
 * navigateToMain, whatever view was clicked.
 */
package click;

import android.view.View;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.permission.PermissionActivity;

/**
 * Click of the permission screen's continue button: it goes on to the home screen.
 */
public final class ContinueClickListener implements View.OnClickListener {
    public final PermissionActivity activity;
    public final int action;

    public ContinueClickListener(PermissionActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        activity.navigateToMain();
    }
}
