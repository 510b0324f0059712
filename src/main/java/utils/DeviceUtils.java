/*
 * Classifies the device by smallest width, which does not change on rotation: 600 dp counts as a
 * tablet, 599 dp does not.
 */
package utils;

import android.content.Context;

/**
 * Device class: a tablet has a smallest screen width of 600 dp or more.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
