/*
 * Opens SettingActivity under Robolectric and checks where each row leads and what the rating
 * prompt writes into the private "data" SharedPreferences file. The helpers idle the main looper
 * for a second after each step so posted work runs; opened() clicks a row and returns the intent
 * it started. The rating tests share one rule. RATED is absent until the prompt is answered, false
 * after Not now and true after any accepted rating. Once it is true, another tap shows a thanks
 * toast instead of a new dialog.
 */
package com.belvarex.smartcast.casttv.screenmirroring.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RatingBar;
import androidx.recyclerview.widget.RecyclerView;
import app.dialog.RatingDialog;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.how_to_use.HowToUseActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.language.LanguageActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.setting.SettingActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen as MainActivity's gear opens it, and its rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Uses the MainActivity tracking extra and idles once, so work posted during setup finishes
     * before any row is clicked.
     */
    private static SettingActivity openSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("key_tracking_screen_from", "MainActivity")).setup().get();
        idle();
        return settings;
    }

    /**
     * Runs every main-looper task due within one second of simulated time, delayed posts included.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so each row click is read exactly
     * once; a null result means the row started nothing.
     */
    private static Intent opened(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void rowsOpenLanguageChoiceThatReturnsHomeAndTheOtherTargets() {
        SettingActivity settings = openSettings();

        Intent language = opened(settings, R.id.ln_languages);
        assertEquals(LanguageActivity.class.getName(), language.getComponent().getClassName());
        assertTrue(language.getBooleanExtra("SETTING", false));
        // The click only records the intent, so it is replayed into a real LanguageActivity to
        // test what that screen does with the SETTING extra.
        LanguageActivity choice = Robolectric.buildActivity(LanguageActivity.class, language).setup().get();
        RecyclerView list = choice.findViewById(R.id.rcl_language);
        // Measuring and laying the list out by hand gives it child views to click; index 2 is the
        // third laid-out language row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.getChildAt(2).performClick();
        idle();
        // With SETTING true, Done starts MainActivity tagged as coming from LanguageActivity and
        // finishes the language screen.
        choice.findViewById(R.id.btn_done).performClick();
        Intent home = shadowOf(choice).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("LanguageActivity", home.getStringExtra("key_tracking_screen_from"));
        assertTrue(choice.isFinishing());

        assertEquals(HowToUseActivity.class.getName(), opened(settings, R.id.ln_htu).getComponent().getClassName());
        // Share wraps an ACTION_SEND intent in a chooser; the inner intent's text must contain the
        // store listing for this package name.
        Intent share = opened(settings, R.id.ln_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + settings.getPackageName()));
        // The policy row opens a VIEW intent on the configured policy address, and the premium row
        // opens one on the store's subscription page.
        Intent policy = opened(settings, R.id.ln_privacy_policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy.example/", policy.getDataString());
        assertEquals("https://play.google.com/store/account/subscriptions", opened(settings, R.id.ln_premium).getDataString());
    }

    @Test
    public void rateRowPromptsUntilRatedAndLaterOrRateWriteTheRatedPreference() {
        SettingActivity settings = openSettings();
        SharedPreferences data = settings.getSharedPreferences("data", Context.MODE_PRIVATE);

        // The first tap shows a RatingDialog and sets SHOW_RATE to true before any answer is
        // given.
        settings.findViewById(R.id.ln_rate_app).performClick();
        RatingDialog prompt = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(data.getBoolean("SHOW_RATE", false));
        // Not now closes the prompt and writes RATED as false. Because getBoolean is given a
        // default of true, a missing key would also fail the check below.
        prompt.findViewById(R.id.btn_not_now).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertTrue(data.contains("RATED"));
        assertFalse(data.getBoolean("RATED", true));

        // A RATED of false still allows prompting, so a second tap builds a new dialog instance
        // rather than reshowing the first.
        settings.findViewById(R.id.ln_rate_app).performClick();
        RatingDialog again = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != prompt && again.isShowing());
        ((RatingBar) again.findViewById(R.id.rating_bar)).setRating(5f);
        // Five stars and Rate close the prompt, set RATED to true and open the market details page
        // for this package.
        again.findViewById(R.id.btn_rate).performClick();
        idle();
        assertFalse(again.isShowing());
        assertTrue(data.getBoolean("RATED", false));
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());

        // Once RATED is true, the tap shows no dialog: the latest dialog is still the earlier one,
        // and a thanks toast appears instead.
        settings.findViewById(R.id.ln_rate_app).performClick();
        idle();
        assertSame(again, ShadowDialog.getLatestDialog());
        assertEquals(settings.getString(R.string.txt_thanks_you_for_rating), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingNeedsAStarAndFewStarsOnlyThank() {
        SettingActivity settings = openSettings();
        SharedPreferences data = settings.getSharedPreferences("data", Context.MODE_PRIVATE);
        settings.findViewById(R.id.ln_rate_app).performClick();
        RatingDialog prompt = (RatingDialog) ShadowDialog.getLatestDialog();

        // Rate with zero stars does nothing: the prompt stays open and RATED is never written.
        prompt.findViewById(R.id.btn_rate).performClick();
        idle();
        assertTrue(prompt.isShowing());
        assertFalse(data.contains("RATED"));

        ((RatingBar) prompt.findViewById(R.id.rating_bar)).setRating(3f);
        // Three stars are accepted without opening the store. RATED becomes true, no activity
        // starts, and the toast is rating_dialog_thanks, a different string from the already-rated
        // toast.
        prompt.findViewById(R.id.btn_rate).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertTrue(data.getBoolean("RATED", false));
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(settings.getString(R.string.rating_dialog_thanks), ShadowToast.getTextOfLatestToast());
    }
}
