/*
 * Applies one slide transition pair; the four public methods differ only in name and all call
 * applyTransition.
 */
package util;

import android.app.Activity;

import com.belvarex.smartcast.casttv.screenmirroring.R;

/**
 * The forward slide that follows startActivity: the new screen comes in from the right.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void applyTransition(Activity activity) {
        // overridePendingTransition acts on the startActivity or finish call that has just been
        // made, so it must run right after that call.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void afterStartActivity(Activity activity) {
        applyTransition(activity);
    }

    public static void onStartActivity(Activity activity) {
        applyTransition(activity);
    }

    public static void finishTransition(Activity activity) {
        applyTransition(activity);
    }
}
