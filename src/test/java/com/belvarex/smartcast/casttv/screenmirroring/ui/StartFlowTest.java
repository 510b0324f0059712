/*
 * Each test builds one screen alone with Robolectric, drives it with clicks or pager moves, idles
 * the main looper and then checks the intent the screen started. That intent is read through next,
 * which tries the screen's own record before the application's. No screen is launched from
 * another, so each test supplies the extras and permissions the previous step would leave.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.language.LanguageActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.on_boarding.OnBoardingActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.permission.PermissionActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.splash.SplashActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first run, screen by screen: splash, language, onboarding (its dots follow its pages), media permission, home. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A screen may start the next one from the application context, which Robolectric records
        // on the application rather than on the activity.
        return intent != null ? intent : shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Width of the onboarding dot of a page; the current page's dot is the wide one. */
    private static int dotWidth(ViewGroup dots, int page) {
        // Each dot is a group whose first child carries the width, read from its layout params
        // before any layout pass.
        return ((ViewGroup) dots.getChildAt(page)).getChildAt(0).getLayoutParams().width;
    }

    @Test
    public void splashMovesOnToLanguageChoiceWhenNoAdLoads() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the looper clock 30 s without real waiting, so tasks the splash posts with a delay
        // run even though no ad ever loads.
        idle(30);
        Intent intent = next(splash);
        assertNotNull(intent);
        assertEquals(LanguageActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void pickedLanguageLeadsToOnboarding() {
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        View done = language.findViewById(R.id.btn_done);
        // Before a language is picked, the done button is either invisible or gone.
        assertFalse(done.getVisibility() == View.VISIBLE);
        RecyclerView list = language.findViewById(R.id.rcl_language);
        list.measure(0, 0);
        // A RecyclerView creates child views only after measure and layout, so it is laid out by
        // hand at 480 by 1600; measure(0, 0) passes unspecified specs.
        list.layout(0, 0, 480, 1600);
        // Clicks the second row, since the first may already count as chosen.
        list.getChildAt(1).performClick();
        idle(1);
        assertTrue(done.getVisibility() == View.VISIBLE);

        done.performClick();
        Intent intent = next(language);
        assertEquals(OnBoardingActivity.class.getName(), intent.getComponent().getClassName());
        // The onboarding screen receives the extra Language with the value "Language".
        assertEquals("Language", intent.getStringExtra("Language"));
        assertTrue(language.isFinishing());
    }

    @Test
    public void lastOnboardingPageLeadsToPermissionAndIsRemembered() {
        // Carries the same extra that LanguageActivity sends, as if it had been opened from there.
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), OnBoardingActivity.class).putExtra("Language", "Language");
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, start).setup().get();
        ViewPager2 pager = onboarding.findViewById(R.id.vpg_intro);
        View nextButton = onboarding.findViewById(R.id.img_next_skip);
        ViewGroup dots = (ViewGroup) ((ViewGroup) onboarding.findViewById(R.id.dots_indicator)).getChildAt(0);
        // Five dots for the five pages; page 0 starts with the wide dot.
        assertEquals(5, dots.getChildCount());
        assertTrue(dotWidth(dots, 0) > dotWidth(dots, 1));
        for (int page = 0; page < 4; page++) {
            // smoothScroll false makes the page change at once, so one second of idle is enough
            // for the dots to follow.
            pager.setCurrentItem(page + 1, false);
            idle(1);
            // The dot of the new page is now wider than the one before it, for each move from page
            // 0 to page 4.
            assertTrue(dotWidth(dots, page + 1) > dotWidth(dots, page));
        }
        // Clicked on the last page, where it leads to the permission screen.
        nextButton.performClick();
        Intent intent = next(onboarding);
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // The default true would pass if the key were missing, so reading false proves intro was
        // written as false.
        assertFalse(onboarding.getSharedPreferences("content", Context.MODE_PRIVATE).getBoolean("intro", true));
    }

    @Test
    public void grantedMediaPermissionGoesStraightHome() {
        Application app = ApplicationProvider.getApplicationContext();
        // Grants both the newer media permissions and the older storage one, so the check passes
        // whichever set the screen asks for on the SDK level Robolectric runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        idle(1);
        // With every permission already granted, the screen moves straight to MainActivity without
        // asking.
        Intent intent = next(permission);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }
}
