/*
 * Checks two custom views on their own: a view pager whose swipe handling can be switched off, and
 * the app text view, which must carry a typeface of its own rather than the platform default.
 */
package com.belvarex.smartcast.casttv.screenmirroring.customview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.viewpager.widget.PagerAdapter;
import com.belvarex.smartcast.casttv.screenmirroring.ui.view.TextViewITG;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    @Test
    public void lockedPagerIgnoresSwipes() {
        CustomViewPagerITG pager = new CustomViewPagerITG(ApplicationProvider.getApplicationContext(), null);
        // A stock ViewPager ignores touches while it has no adapter or no pages, so a two-page
        // adapter is set up first; no page views are ever instantiated.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 2; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
        });
        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN at (10, 10) serves all three checks, with event time equal to down time.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0);

        pager.setPagingEnabled(false);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));

        pager.setPagingEnabled(true);
        // With paging enabled the stock ViewPager handling returns true for the same down event,
        // showing the false results above came from the lock.
        assertTrue(pager.onTouchEvent(down));
    }

    @Test
    public void appTextViewUsesBundledFont() {
        TextViewITG text = new TextViewITG(ApplicationProvider.getApplicationContext(), null);
        assertNotNull(text.getTypeface());
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
    }
}
