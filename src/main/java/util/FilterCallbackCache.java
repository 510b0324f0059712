/*
 * Cannot be instantiated; register takes an activity on every call and returns without storing or
 * changing anything.
 */
package util;

import android.app.Activity;

/**
 * The home screen registers itself here on each resume. No part of the app looks a screen up
 * here, so nothing is kept.
 */
public final class FilterCallbackCache {

    private FilterCallbackCache() {
    }

    public static void register(Activity activity) {
    }
}
