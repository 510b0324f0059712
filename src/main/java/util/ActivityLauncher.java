/*
 * Vibrates the device for the given number of milliseconds through the system vibrator service;
 * perform is the same call under another name.
 */
package util;

import android.content.Context;
import android.os.Vibrator;

/**
 * The short buzz that the remote's buttons give on a press (called vibrate or perform).
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void vibrate(Context context, int milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator, or without the service, get no buzz and no error.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void perform(Context context, int milliseconds) {
        vibrate(context, milliseconds);
    }
}
