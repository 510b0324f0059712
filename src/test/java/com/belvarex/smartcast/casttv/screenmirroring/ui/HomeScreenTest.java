/*
 * Opens MainActivity under Robolectric and clicks each home tile in turn, checking which activity
 * class the click started. Each click is read back through opens, which idles the main looper so
 * the start goes through and then takes the recorded intent.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.remotecontrol.RemoteActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.ScreenMirrorActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.youtube_browser.YoutubeWebsScreenActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.how_to_use.HowToUseActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.setting.SettingActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub.IAPActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void deviceHasSharedStorage() {
        // Runs before each test so Environment reports an external storage directory named sdcard.
        ShadowEnvironment.addExternalDir("sdcard");
    }

    private static String opens(MainActivity main, int tile) {
        // After the click, one second of looper time lets a start posted with a delay go through
        // before the intent is read.
        main.findViewById(tile).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity takes the oldest intent not yet read, so each call sees only what
        // came after the last one; a click that starts nothing gives null and the assert fails.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets tasks posted during startup run before the first click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SearchTVActivity.class.getName(), opens(main, R.id.card_connect_tv));
        assertEquals(ScreenMirrorActivity.class.getName(), opens(main, R.id.rl_mirror));
        assertEquals(RemoteActivity.class.getName(), opens(main, R.id.rl_remote));
        assertEquals(YoutubeWebsScreenActivity.class.getName(), opens(main, R.id.ct_youtube));
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.imv_setting));
        assertEquals(IAPActivity.class.getName(), opens(main, R.id.iv_premium));
        assertEquals(HowToUseActivity.class.getName(), opens(main, R.id.iv_help));
        // Read directly, without opens, because the test also checks the intent's browser_type
        // extra.
        main.findViewById(R.id.ll_vimeo).performClick();
        Intent vimeo = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubeWebsScreenActivity.class.getName(), vimeo.getComponent().getClassName());
        // The Vimeo tile opens the same web screen as the YouTube tile and tells them apart only
        // by this extra.
        assertEquals("vimeo", vimeo.getStringExtra("browser_type"));
    }
}
