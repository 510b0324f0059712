/*
 * Covers two branches the mirroring and cast screens rest on. The Smart TV start button shows a
 * reward dialog, and tapping its reward row opens the phone's Miracast settings and sets
 * AppState.mirroringStarted. With skipRewardDialog set no dialog appears, and when no activity
 * handles the Wi-Fi display action the cast settings open instead. The feedback form shows on the
 * first back press from casting, stores a flag, and is skipped after that. AdConfig, AppState and
 * ManagerDataPlay are shared singletons, so tearDown resets them and test order does not matter.
 */
package com.belvarex.smartcast.casttv.screenmirroring.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.dialog.FeedbackDialog;
import app.dialog.RewardDialog;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.ScreenMirrorActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.data.ScreenRecorder;
import com.connectsdk.ManagerDataPlay;
import config.AdConfig;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import prefs.AppContextHolder;
import screen.mirror.ui.MirrorSettingsFragment;
import state.AppState;

/** Branches the mirroring and cast screens rest on: the reward step before Miracast settings, the one-time feedback form. */
@RunWith(RobolectricTestRunner.class)
public class DialogRulesTest {

    @After
    public void tearDown() {
        // Static singletons outlive a single test in the same JVM; without these resets one test's
        // flags would leak into the next.
        AdConfig.getInstance().skipRewardDialog = false;
        AppState.mirroringStarted = false;
        ManagerDataPlay.getInstance().typeCast = null;
        ManagerDataPlay.getInstance().titleCast = null;
        ManagerDataPlay.getInstance().pathCast = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads every dialog shown so far, not only those still showing, so the list for a type only
     * grows within a test.
     */
    private static List<Dialog> shown(Class<?> type) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) found.add(d);
        return found;
    }

    /** Taps the Smart TV tab's start button; returns the reward dialog if one came up. */
    private static RewardDialog tapStart(View start) {
        // Counted before the tap so that only a dialog newly shown by this tap is returned; the
        // newest match is last in the list, and null means none appeared.
        int before = shown(RewardDialog.class).size();
        start.performClick();
        idle();
        List<Dialog> dialogs = shown(RewardDialog.class);
        return dialogs.size() > before ? (RewardDialog) dialogs.get(dialogs.size() - 1) : null;
    }

    @Test
    public void smartTvStartOpensMiracastSettingsForAnUnpaidUserOrCastSettingsWithoutThem() {
        Application app = ApplicationProvider.getApplicationContext();
        // The bind intent for ScreenRecorder is wired to the binder of a real created service, so
        // binding to it from the screen connects to that binder.
        Intent bind = new Intent(app, ScreenRecorder.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, ScreenRecorder.class),
                Robolectric.buildService(ScreenRecorder.class).create().get().onBind(bind));
        ScreenMirrorActivity mirror = Robolectric.buildActivity(ScreenMirrorActivity.class).setup().get();
        idle();
        MirrorSettingsFragment smartTv = null;
        // The last matching fragment wins; if none is found, smartTv stays null and the next line
        // fails with a NullPointerException.
        for (Fragment f : mirror.getSupportFragmentManager().getFragments()) {
            if (f instanceof MirrorSettingsFragment) smartTv = (MirrorSettingsFragment) f;
        }
        View start = smartTv.requireView().findViewById(R.id.btn_start_screen_mirroring);

        // Unpaid, and remote config has no value for the ad flags, so ads are off: the reward step
        // opens the phone's Miracast settings at once, with no ad and no "no ads" toast.
        RewardDialog reward = tapStart(start);
        assertNotNull(reward);
        reward.findViewById(R.id.ln_reward).performClick();
        idle();
        assertFalse(reward.isShowing());
        // No toast of any kind was shown.
        assertNull(ShadowToast.getLatestToast());
        // getNextStartedActivity removes the intent from the queue, so the later check sees only
        // the next start.
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", shadowOf(mirror).getNextStartedActivity().getAction());
        assertTrue(AppState.mirroringStarted);

        // Reward step skipped, and the phone has no Wi-Fi display screen: the cast settings open instead.
        AdConfig.getInstance().skipRewardDialog = true;
        // With checkActivities on, the shadow resolves started intents against the package
        // manager, so the Wi-Fi display action, which nothing registers here, no longer resolves.
        shadowOf(app).checkActivities(true);
        ComponentName cast = new ComponentName("com.android.settings", "com.android.settings.CastSettings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cast);
        IntentFilter castFilter = new IntentFilter("android.settings.CAST_SETTINGS");
        // Implicit startActivity intents are resolved with CATEGORY_DEFAULT, so the filter needs
        // it to match.
        castFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cast, castFilter);
        // null because the skip flag stops the reward dialog from appearing.
        assertNull(tapStart(start));
        assertEquals("android.settings.CAST_SETTINGS", shadowOf(mirror).getNextStartedActivity().getAction());
    }

    @Test
    public void feedbackFormComesOnlyOnTheFirstBackFromCasting() {
        // Registers an external storage directory with the shadow environment before the cast
        // screen starts.
        ShadowEnvironment.addExternalDir("sdcard");
        Context prefsContext = AppContextHolder.get(ApplicationProvider.getApplicationContext()).context;
        // Clearing the prefs file makes this the first back press ever seen; commit writes
        // synchronously, so the cleared state holds before setup.
        prefsContext.getSharedPreferences("app-content", Context.MODE_PRIVATE).edit().clear().commit();
        // The cast screen reads its media type, title and path from this singleton when it is set
        // up.
        ManagerDataPlay.getInstance().typeCast = "AUDIO_OFFLINE";
        ManagerDataPlay.getInstance().titleCast = "song.mp3";
        ManagerDataPlay.getInstance().pathCast = "/sdcard/Music/song.mp3";

        CastMediaActivity first = Robolectric.buildActivity(CastMediaActivity.class).setup().get();
        idle();
        first.onBackPressed();
        idle();
        List<Dialog> forms = shown(FeedbackDialog.class);
        assertEquals(1, forms.size());
        assertTrue(forms.get(0).isShowing());
        // While the form is showing, back does not finish the activity.
        assertFalse(first.isFinishing());
        // The flag is already written while the form shows, before any answer, which is what stops
        // a second form.
        assertTrue(prefsContext.getSharedPreferences("app-content", Context.MODE_PRIVATE).getBoolean("show_feedback_cast", false));
        forms.get(0).findViewById(R.id.tv_cancel).performClick();
        assertFalse(forms.get(0).isShowing());
        // Cancel both dismisses the form and finishes the activity.
        assertTrue(first.isFinishing());

        CastMediaActivity second = Robolectric.buildActivity(CastMediaActivity.class).setup().get();
        idle();
        second.onBackPressed();
        idle();
        // Shown dialogs pile up across both activities, so a new form on the second back would
        // make the count 2.
        assertEquals(1, shown(FeedbackDialog.class).size());
        assertTrue(second.isFinishing());
    }
}
