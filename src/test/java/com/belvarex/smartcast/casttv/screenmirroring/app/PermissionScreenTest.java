/*
 * Drives the media permission screen through one full cycle on a single activity: a refusal shows
 * the permission popup, whose settings button opens the app's system details page. A partial grant
 * still counts as a refusal, and a full grant reveals the continue button that leads to the main
 * screen. askAndAnswer plays the system's part: it taps the row, checks the recorded request,
 * grants the chosen permissions in the shadow application and feeds matching results back to the
 * activity. Each step reuses the activity and button from the step before, so the assertions
 * depend on that order.
 */
package com.belvarex.smartcast.casttv.screenmirroring.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import androidx.test.core.app.ApplicationProvider;
import app.dialog.PopupPermissionDialog;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.permission.PermissionActivity;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The media permission screen: asking, a refusal, the way to the settings, and a grant. */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {

    /**
     * Order matters: the requested permissions are compared with this array element by element,
     * and askAndAnswer builds its result codes in this same order.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};

    private static void idle() {
        // Runs main-looper tasks due within the next second, so work posted after a click or a
        // permission result (showing a dialog, starting an activity) has happened before the
        // assertions read it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the permission row; the user grants the given permissions in the system request that it makes. */
    private static void askAndAnswer(PermissionActivity permission, String... granted) {
        // Captured before the tap so that assertNotSame can prove the tap made a new request
        // rather than the earlier one being read again.
        ShadowActivity.PermissionsRequest before = shadowOf(permission).getLastRequestedPermission();
        ((View) permission.findViewById(R.id.swPermission).getParent()).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertNotSame(before, request);
        assertEquals(6868, request.requestCode);
        assertArrayEquals(MEDIA, request.requestedPermissions);
        // Granting in the shadow application keeps later permission checks in line with the
        // results passed below; with no names given, nothing is granted.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(granted);
        int[] results = new int[MEDIA.length];
        for (int i = 0; i < MEDIA.length; i++) {
            // For example, granted = {READ_MEDIA_IMAGES} gives results {PERMISSION_GRANTED,
            // PERMISSION_DENIED}.
            results[i] = Arrays.asList(granted).contains(MEDIA[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Robolectric never answers a permission request itself, so the activity's callback is
        // called by hand with the recorded code and permissions.
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    @Test
    public void refusalLeadsToTheAppSettingsAndAGrantShowsContinue() {
        Application app = ApplicationProvider.getApplicationContext();
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        View continueButton = permission.findViewById(R.id.btn_continue);
        assertEquals(View.GONE, continueButton.getVisibility());

        // No names passed, so both media permissions come back denied.
        askAndAnswer(permission);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof PopupPermissionDialog);
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, continueButton.getVisibility());
        popup.findViewById(R.id.tv_setting).performClick();
        idle();
        Intent settings = shadowOf(permission).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
        // Opening the settings page also dismisses the popup.
        assertFalse(popup.isShowing());

        // Photos allowed but not videos: still a refusal.
        askAndAnswer(permission, Manifest.permission.READ_MEDIA_IMAGES);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupPermissionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, continueButton.getVisibility());

        // Images were already granted in the shadow app; this call grants both, so every result is
        // PERMISSION_GRANTED.
        askAndAnswer(permission, MEDIA);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        assertTrue(((Switch) permission.findViewById(R.id.swPermission)).isChecked());
        continueButton.performClick();
        Intent home = shadowOf(permission).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Continue starts the main screen and finishes this one, so the permission screen is not
        // left on the back stack.
        assertTrue(permission.isFinishing());
    }
}
