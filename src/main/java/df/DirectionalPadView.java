/*
 * Turns touches on a view into five abstract callbacks: a fling becomes a swipe in its dominant
 * direction, and a single tap becomes onTap. Subclasses implement the callbacks and are attached
 * as the view's OnTouchListener, which feeds every event to one GestureDetector.
 */
package df;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Touch pad: turns swipes on a view into up/down/left/right and a tap into select. */
public abstract class DirectionalPadView implements View.OnTouchListener {
    /**
     * Measured in pixels, because MotionEvent coordinates are pixels and no density is applied.
     */
    private static final int MIN_DISTANCE = 60;

    private final GestureDetector detector;

    public DirectionalPadView(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // The first event of a fling can be null when the detector did not keep the down
                // event.
                if (start == null) {
                    return false;
                }
                float dx = end.getX() - start.getX();
                float dy = end.getY() - start.getY();
                if (Math.max(Math.abs(dx), Math.abs(dy)) < MIN_DISTANCE) {
                    return false;
                }
                // The larger axis wins, and ties go vertical. For example, dx 80 and dy -30 gives
                // a right swipe, while dx 40 and dy -40 gives up.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else if (dy > 0) {
                    onSwipeDown();
                } else {
                    onSwipeUp();
                }
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public abstract void onSwipeUp();

    public abstract void onSwipeDown();

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();

    public abstract void onTap();
}
