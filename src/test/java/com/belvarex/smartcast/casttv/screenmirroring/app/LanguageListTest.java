package com.belvarex.smartcast.casttv.screenmirroring.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.belvarex.smartcast.casttv.screenmirroring.MyApplication;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.language.LanguageActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language list as the screen shows it, for the system language of the device. */
@RunWith(RobolectricTestRunner.class)
public class LanguageListTest {

    private static List<String> rowsShownFor(String systemLanguage) {
        RuntimeEnvironment.setQualifiers(systemLanguage);
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = language.findViewById(R.id.rcl_language);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.core_language_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void systemLanguageComesFirstOnceWhenSupported() {
        List<String> own = List.of("English", "Hindi", "Spanish", "French", "Portuguese", "Korean", "Russian", "Turkish");
        List<String> german = new ArrayList<>(own);
        german.add(0, "German");
        assertEquals(german, rowsShownFor("de"));
        assertEquals("already listed: not repeated", own, rowsShownFor("en"));
        assertEquals("already listed: kept in its place", own, rowsShownFor("ko"));
        assertEquals("not supported: nothing added", own, rowsShownFor("zh"));
        assertNull(MyApplication.getDefaultLanguage());
    }

    @Test
    public void fromSettingsTheListShowsNoAdAndDoneGoesBackHome() {
        Intent fromSettings = new Intent(ApplicationProvider.getApplicationContext(), LanguageActivity.class).putExtra("SETTING", true);
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, fromSettings).setup().get();
        RecyclerView list = language.findViewById(R.id.rcl_language);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((FrameLayout) language.findViewById(R.id.fr_ads)).getChildCount());
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.core_language_check)).isChecked());
        language.findViewById(R.id.btn_done).performClick();
        Intent intent = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(language.isFinishing());
    }
}
