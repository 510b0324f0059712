/*
 * A ViewPager whose swiping between pages can be switched off by a flag. When pagingEnabled is
 * false, both touch overrides return false without calling ViewPager, so swipes go to the page
 * content instead.
 */
package com.belvarex.smartcast.casttv.screenmirroring.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPagerITG extends ViewPager {
    /**
     * Starts true, so paging behaves as a normal ViewPager until setPagingEnabled(false) is called
     * or the field is written.
     */
    public boolean pagingEnabled = true;

    public CustomViewPagerITG(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) { pagingEnabled = enabled; }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The && short-circuits: when paging is disabled, super is never called, so ViewPager
        // starts no drag.
        return pagingEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return pagingEnabled && super.onTouchEvent(motionEvent);
    }
}
