package callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.dialog.PopupPermissionDialog;

/**
 * Settings button of the permission popup on the permission screen: opens this app's page in the
 * system settings, where the user can grant the media permission.
 */
public final class PermissionDialogCallback implements PopupPermissionDialog.SettingsListener {
    public final Activity activity;

    public PermissionDialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingsClick() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
