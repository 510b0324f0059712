/*
 * Behaves exactly like RatingCallback, with the same store links and thanks toast.
 */
package base;

import android.app.Activity;

/**
 * The rating callback of the main screen's rate prompt; it does what {@link RatingCallback} does.
 */
public final class RatePromptListener extends RatingCallback {
    public RatePromptListener(Activity activity) {
        super(activity);
    }
}
