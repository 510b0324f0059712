/*
 * A ScrollView whose scrolling can be turned off at runtime. When scrollingEnabled is false, both
 * touch overrides return false before reaching ScrollView, so it neither steals touches from its
 * children nor scrolls.
 */
package com.belvarex.smartcast.casttv.screenmirroring.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollViewITG extends ScrollView {

    /**
     * Public and read on every touch event, so a direct write takes effect on the next event, the
     * same as calling setEnableScrolling.
     */
    public boolean scrollingEnabled = true;

    public CustomScrollViewITG(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScrolling( boolean enable) { scrollingEnabled = enable; }

    @Override
    public final boolean onInterceptTouchEvent( MotionEvent motionEvent) {
        // The && short-circuits, so when scrolling is disabled ScrollView's own gesture tracking
        // never sees the event.
        return scrollingEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return scrollingEnabled && super.onTouchEvent(motionEvent);
    }
}
