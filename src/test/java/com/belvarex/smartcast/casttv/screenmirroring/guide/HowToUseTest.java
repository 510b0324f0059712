/*
 * Checks two help flows. The how-to-use activity lists five numbered steps and closes on its
 * got-it button. The Smart TV tab's how-to button opens a guide dialog whose next and back buttons
 * page through four texts, wrapping at both ends, with the description text following the current
 * page. The mirroring screen is set up with the ScreenRecorder service wired for binding before it
 * starts.
 */
package com.belvarex.smartcast.casttv.screenmirroring.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;
import app.dialog.GuideDialog;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.ScreenMirrorActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.data.ScreenRecorder;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.how_to_use.HowToUseActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import screen.mirror.ui.MirrorSettingsFragment;

/** The how-to-use steps (MainActivity's help button) and the mirroring guide (Smart TV tab's how-to button). */
@RunWith(RobolectricTestRunner.class)
public class HowToUseTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void guideShowsItsStepsAndItsNextAndBackButtonsTurnThePages() {
        HowToUseActivity howTo = Robolectric.buildActivity(HowToUseActivity.class,
                new Intent().putExtra("key_tracking_screen_from", "MainActivity")).setup().get();
        RecyclerView steps = howTo.findViewById(R.id.rcv_list);
        // Robolectric gives the list no real size, so it is measured with unspecified specs and
        // laid out by hand 8000 pixels tall; that makes all five rows child views, so
        // getChildAt(4) is not null.
        steps.measure(0, 0);
        steps.layout(0, 0, 480, 8000);
        assertEquals(5, steps.getAdapter().getItemCount());
        assertEquals(howTo.getString(R.string.guide_connect_same_wifi),
                ((TextView) steps.getChildAt(0).findViewById(R.id.guide_step_text)).getText().toString());
        // Child 4 is the fifth row, so its number text reads "5".
        assertEquals("5", ((TextView) steps.getChildAt(4).findViewById(R.id.guide_step_number)).getText().toString());
        howTo.findViewById(R.id.btn_got_it).performClick();
        assertTrue(howTo.isFinishing());

        Application app = ApplicationProvider.getApplicationContext();
        Intent bind = new Intent(app, ScreenRecorder.class);
        // As on the mirroring screen elsewhere, binding to ScreenRecorder is wired to a real
        // created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, ScreenRecorder.class),
                Robolectric.buildService(ScreenRecorder.class).create().get().onBind(bind));
        ScreenMirrorActivity mirror = Robolectric.buildActivity(ScreenMirrorActivity.class).setup().get();
        idle();
        MirrorSettingsFragment smartTv = null;
        for (Fragment f : mirror.getSupportFragmentManager().getFragments()) {
            if (f instanceof MirrorSettingsFragment) smartTv = (MirrorSettingsFragment) f;
        }
        assertNotNull(smartTv);
        smartTv.requireView().findViewById(R.id.btn_hty).performClick();
        idle();
        GuideDialog guide = (GuideDialog) ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // The description text sits outside the pager and follows the current page.
        TextView text = guide.findViewById(R.id.des);
        ViewPager2 pages = guide.findViewById(R.id.vpg_guide);
        String[] texts = {mirror.getString(R.string.guide_1), mirror.getString(R.string.guide_2),
                mirror.getString(R.string.guide_3), mirror.getString(R.string.guide_4)};
        assertEquals(texts[0], text.getText().toString());

        guide.findViewById(R.id.next_guide).performClick();
        idle();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(texts[1], text.getText().toString());
        // Two taps from page 1: the first goes to page 0, and the second wraps round to the last
        // page, index 3.
        guide.findViewById(R.id.previous_guide).performClick();
        guide.findViewById(R.id.previous_guide).performClick();
        idle();
        assertEquals(3, pages.getCurrentItem());
        assertEquals(texts[3], text.getText().toString());
        // Next on the last page wraps round to page 0.
        guide.findViewById(R.id.next_guide).performClick();
        idle();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(texts[0], text.getText().toString());

        guide.findViewById(R.id.img_close).performClick();
        assertFalse(guide.isShowing());
    }
}
