/*
 * Opens the system's app-details settings page after first setting two flags, one on the
 * permission screen and one on AppOpenManager's instance.
 */
package callbacks;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ads.mia.admob.AppOpenManager;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.permission.PermissionActivity;

import app.dialog.PopupPermissionDialog;

/**
 * Settings button of the permission popup: it opens the app's details in the system settings.
 * The app-open ad stays off while the user is there and is turned on again when the permission
 * screen resumes.
 */
public final class PermissionDialogCallback implements PopupPermissionDialog.SettingsListener {
    public final PermissionActivity activity;

    public PermissionDialogCallback(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingsClick() {
        // Both flags are set before startActivity, so they already hold when the permission screen
        // pauses to show the settings page.
        AppOpenManager.g().k = false;
        activity.setPendingAppOpenAd(true);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the details page open on this app instead of the list of apps.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
