/*
 * Robolectric tests of the language list and of the chosen language across screens. rowsShownFor
 * sets the device language through qualifiers, lays the list out tall enough for every row and
 * reads the names. The other helpers pick a row by name and tap done, follow started intents, and
 * check that a screen's locale and a translated string both show. The longest test walks a first
 * run in Spanish, a later start, a switch to Korean from settings, and screens resumed after the
 * switch.
 */
package com.belvarex.smartcast.casttv.screenmirroring.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;
import com.belvarex.smartcast.casttv.screenmirroring.MyApplication;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.language.LanguageActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.on_boarding.OnBoardingActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.permission.PermissionActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.setting.SettingActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.splash.SplashActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The language list as the screen shows it, for the system language of the device. */
@RunWith(RobolectricTestRunner.class)
public class LanguageListTest {

    private static List<String> rowsShownFor(String systemLanguage) {
        // Changes the simulated device language before the screen is created, so the screen reads
        // that system language.
        RuntimeEnvironment.setQualifiers(systemLanguage);
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = language.findViewById(R.id.rcl_language);
        list.measure(0, 0);
        // 4000 pixels of height lets the RecyclerView bind every row; for example, nine rows when
        // German is added.
        list.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.core_language_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void systemLanguageComesFirstOnceWhenSupported() {
        // The app's own eight languages in their fixed order: indices 0 to 7 run from English to
        // Turkish, so Spanish is row 2 and Korean is row 5.
        List<String> own = List.of("English", "Hindi", "Spanish", "French", "Portuguese", "Korean", "Russian", "Turkish");
        List<String> german = new ArrayList<>(own);
        german.add(0, "German");
        // German is not in the list, so it is added once, at index 0.
        assertEquals(german, rowsShownFor("de"));
        assertEquals("already listed: not repeated", own, rowsShownFor("en"));
        // Korean stays at index 5 rather than moving to the top.
        assertEquals("already listed: kept in its place", own, rowsShownFor("ko"));
        assertEquals("not supported: nothing added", own, rowsShownFor("zh"));
        // Showing the list leaves the application's default language unset.
        assertNull(MyApplication.getDefaultLanguage());
    }

    @Test
    public void fromSettingsTheListShowsNoAdAndDoneGoesBackHome() {
        // The SETTING extra marks the list as opened from settings.
        Intent fromSettings = new Intent(ApplicationProvider.getApplicationContext(), LanguageActivity.class).putExtra("SETTING", true);
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, fromSettings).setup().get();
        RecyclerView list = language.findViewById(R.id.rcl_language);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // With the default English system language no row is added, so index 2 is Spanish.
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((FrameLayout) language.findViewById(R.id.fr_ads)).getChildCount());
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.core_language_check)).isChecked());
        language.findViewById(R.id.btn_done).performClick();
        // From settings, done goes home and finishes the list instead of moving on to onboarding.
        Intent intent = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(language.isFinishing());
    }

    private static RecyclerView laidOutList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rcl_language);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Every row whose name matches exactly is tapped; with no match nothing is picked, but done is
     * still tapped. The one-second idle lets the selection's posted work run first.
     */
    private static Intent pickAndTapDone(LanguageActivity language, String name) {
        RecyclerView list = laidOutList(language);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.core_language_name)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        language.findViewById(R.id.btn_done).performClick();
        return shadowOf(language).getNextStartedActivity();
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given one;
     * invisible views are searched too.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The screen is in the language and shows the text in it, not the English one. */
    private static void assertShown(Activity screen, String language, int text) {
        Context app = ApplicationProvider.getApplicationContext();
        assertEquals(language, screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The application context keeps the default English resources, so a real translation
        // differs from its string.
        assertNotEquals(app.getString(text), screen.getString(text));
        // The expected text also serves as the failure message.
        assertTrue(screen.getString(text), showsText(screen.getWindow().getDecorView(), screen.getString(text)));
    }

    /** The next screen of the app that was started. */
    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    @Test
    public void chosenLanguageIsKeptAndEveryScreenShowsIt() {
        // This class has no @Before, so the test adds the external directory itself before the
        // splash runs.
        ShadowEnvironment.addExternalDir("sdcard");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // On a first run the splash leads to the language screen, and picking Spanish there leads
        // to onboarding.
        Intent toOnboarding = pickAndTapDone(Robolectric.buildActivity(LanguageActivity.class, next(splash)).setup().get(), "Spanish");
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, toOnboarding).setup().get();
        assertShown(onboarding, "es", R.string.next);
        ((ViewPager2) onboarding.findViewById(R.id.vpg_intro)).setCurrentItem(4, false);
        // The pager jumped to page 4 without animation; this idle lets it settle before next/skip
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        onboarding.findViewById(R.id.img_next_skip).performClick();
        // Granting both media permissions before the permission screen is built lets that screen
        // lead home.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, next(onboarding)).setup().get();
        assertShown(permission, "es", R.string.continue_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertShown(Robolectric.buildActivity(MainActivity.class, next(permission)).setup().get(), "es", R.string.connect_to_tv);

        // The next start goes home in Spanish; from there, Settings changes the language to Korean.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The language is set by now, so the second start goes from the splash straight home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next(splash)).setup();
        assertShown(home.get(), "es", R.string.connect_to_tv);
        home.get().findViewById(R.id.imv_setting).performClick();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, next(home.get())).setup();
        settings.get().findViewById(R.id.ln_languages).performClick();
        Intent toLanguage = next(settings.get());
        // Coming from settings, done after picking Korean leads home.
        Intent toHome = pickAndTapDone(Robolectric.buildActivity(LanguageActivity.class, toLanguage).setup().get(), "Korean");
        assertShown(Robolectric.buildActivity(MainActivity.class, toHome).setup().get(), "ko", R.string.connect_to_tv);
        // Screens left open behind the choice show it when they come back.
        for (ActivityController<?> open : List.of(settings, home)) {
            // Each screen left open is stopped and restarted, as when the user comes back to it,
            // and both must then show Korean.
            open.pause().stop().restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertShown(settings.get(), "ko", R.string.language);
        assertShown(home.get(), "ko", R.string.connect_to_tv);

        // Rebuilt with the settings intent. With no extra system-language row, index 5 is Korean,
        // and it must be the checked row.
        RecyclerView reopened = laidOutList(Robolectric.buildActivity(LanguageActivity.class, toLanguage).setup().get());
        assertTrue(((RadioButton) reopened.getChildAt(5).findViewById(R.id.core_language_check)).isChecked());
        assertEquals("Korean", ((TextView) reopened.getChildAt(5).findViewById(R.id.core_language_name)).getText().toString());
    }
}
