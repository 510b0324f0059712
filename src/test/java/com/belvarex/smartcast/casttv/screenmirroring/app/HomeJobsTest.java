/*
 * Robolectric tests of the home screen. Media tiles must request the two media permissions under
 * code 68 and open the media list only after a grant. After an earlier refusal they must instead
 * send the user to the app's system settings page under code 1000 and open the list once the
 * permission is held. The rating prompt must appear once per launch through the splash, return
 * after "not now", and stop for good after a rating. The consent task must record its result in
 * the data preferences between four and six seconds after the screen opens.
 */
package com.belvarex.smartcast.casttv.screenmirroring.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RatingBar;
import androidx.test.core.app.ApplicationProvider;
import app.dialog.PopupPermissionDialog;
import app.dialog.RatingDialog;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.media.MediaFirstActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.splash.SplashActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The home screen's media tiles behind the media permission, its rating prompt and its consent task. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Order matters: assertArrayEquals compares the requested array with this one element by
     * element.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};

    @Before
    public void deviceHasSharedStorage() {
        ShadowEnvironment.addExternalDir("sdcard");
    }

    private static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /**
     * The same private "data" file that LanguagePrefs reads and writes.
     */
    private static SharedPreferences data() {
        return app().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The next screen of the app that was started (the system's permission and settings screens are passed over). */
    private static Intent next(Activity activity) {
        // Pops intents from the activity's queue, then from the application's, until one
        // qualifies. Because && binds tighter than ||, any VIEW intent counts even for another
        // package. Intents skipped here are lost to later calls.
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null || (intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName())
                    || Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private static void assertOpensMedia(String mediaType, Intent intent) {
        assertNotNull(intent);
        assertEquals(MediaFirstActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mediaType, intent.getStringExtra("media_type"));
    }

    /** A launch of the app: the splash, then the home screen it leads to. */
    private static ActivityController<MainActivity> launch() {
        // The splash is built and left alive. The home screen is built without the splash's
        // intent, so only state the splash stored reaches it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(30);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Counts every RatingDialog among the dialogs Robolectric recorded as shown in this test,
     * including dismissed ones.
     */
    private static int ratingPromptsShown() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RatingDialog) count++;
        }
        return count;
    }

    @Test
    public void mediaTilesAskForTheMediaPermissionThenOpenTheMediaList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        main.findViewById(R.id.ll_photo_off).performClick();
        idle(1);
        // The last request the activity made. Robolectric shows no system dialog, so the answer is
        // delivered by hand below.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(68, request.requestCode);
        assertArrayEquals(MEDIA, request.requestedPermissions);
        // There is no answer yet, so the tap must not start any screen of the app.
        assertNull("nothing opens before the answer", next(main));

        shadowOf(app()).grantPermissions(MEDIA);
        // Granting first makes later permission checks pass; calling the callback directly
        // delivers the answer the activity waits for.
        main.onRequestPermissionsResult(68, MEDIA, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(1);
        assertOpensMedia("Photo", next(main));

        // The permission is now held, so the video tile opens its list with no further request.
        main.findViewById(R.id.ll_video_off).performClick();
        idle(1);
        assertOpensMedia("Video", next(main));
    }

    @Test
    public void ratingPromptShowsAtMostOncePerLaunch() {
        ActivityController<MainActivity> home = launch();
        // The first launch through the splash shows exactly one prompt.
        assertEquals(1, ratingPromptsShown());
        ShadowDialog.getLatestDialog().dismiss();
        // Resuming the same home screen, and then building a new one in the same launch, must both
        // leave the count at one.
        home.pause().stop().restart().start().resume();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(1);
        assertEquals("same launch: no second prompt", 1, ratingPromptsShown());

        // A second splash starts a new launch, after which one more prompt is expected.
        launch();
        assertEquals("next launch: asked again", 2, ratingPromptsShown());
    }

    @Test
    public void consentTaskOfTheHomeScreenStoresThatConsentIsNotNeeded() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(4);
        assertFalse(data().getBoolean("USER_GLOBAL", false));
        idle(2);
        assertTrue(data().getBoolean("USER_GLOBAL", false));
        // Only USER_GLOBAL becomes true; CONSENT_APP is still false or absent.
        assertFalse(data().getBoolean("CONSENT_APP", false));
    }

    @Test
    public void afterAnEarlierRefusalTheMediaTileGoesThroughTheAppSettings() {
        for (String permission : MEDIA) {
            // A rationale flag on both permissions is how the device reports an earlier refusal.
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        // Kept so it can be compared by identity: an unchanged object proves the tap made no new
        // request.
        ShadowActivity.PermissionsRequest before = shadowOf(main).getLastRequestedPermission();
        main.findViewById(R.id.ll_photo_off).performClick();
        idle(1);
        assertEquals("no new system request", before, shadowOf(main).getLastRequestedPermission());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof PopupPermissionDialog);
        assertTrue(popup.isShowing());

        // The popup's settings button opens the app's details page and waits for a result.
        popup.findViewById(R.id.tv_setting).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.fromParts("package", app().getPackageName(), null), settings.intent.getData());
        assertEquals(1000, settings.requestCode);

        // Back from the settings without the permission: asked again.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle(1);
        // Both returns from the settings page carry RESULT_CANCELED, so only the granted state
        // tells them apart. Here the popup comes back and nothing opens.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(main));

        // Back from the settings with it: the photo list opens.
        shadowOf(app()).grantPermissions(MEDIA);
        // The same canceled result, now with the permission held.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle(1);
        assertOpensMedia("Photo", next(main));
    }

    @Test
    public void ratingPromptRules() {
        launch();
        RatingDialog prompt = (RatingDialog) ShadowDialog.getLatestDialog();
        // "Not now" closes the prompt without a rating.
        prompt.findViewById(R.id.btn_not_now).performClick();
        assertFalse(prompt.isShowing());

        ActivityController<MainActivity> home = launch();
        assertEquals("later: asked again on the next launch", 2, ratingPromptsShown());
        prompt = (RatingDialog) ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_rate).performClick();
        // Rating without stars keeps the prompt open.
        assertTrue("no stars: nothing is rated", prompt.isShowing());
        ((RatingBar) prompt.findViewById(R.id.rating_bar)).setRating(5f);
        prompt.findViewById(R.id.btn_rate).performClick();
        assertFalse(prompt.isShowing());
        // The store intent has no component but is ACTION_VIEW, so next returns it.
        Intent store = next(home.get());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());

        launch();
        // The count stays at two: the third launch shows no prompt after a rating.
        assertEquals("rated: never asked again", 2, ratingPromptsShown());
    }
}
