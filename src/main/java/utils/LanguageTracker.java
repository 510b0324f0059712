/*
 * Sends the language screen's three analytics events: opening, picking a language and tapping
 * done. Each method builds a one-entry bundle and passes it, before the fixed event name, to the
 * shared Analytics instance, so the calls can come in any order and depend on no shared state.
 */
package utils;

import android.content.Context;
import android.os.Bundle;

import analytics.Analytics;

/**
 * Analytics events of the language screen.
 */
public final class LanguageTracker {

    private LanguageTracker() {
    }

    public static void logScreenOpened(Context context) {
        Bundle params = new Bundle();
        params.putString("screen", "language");
        Analytics.getInstance().logEvent(params, "view_language");
    }

    public static void logLanguageSelected(Context context, String language) {
        Bundle params = new Bundle();
        params.putString("language", language);
        Analytics.getInstance().logEvent(params, "select_language");
    }

    public static void logDoneClicked(Context context) {
        Bundle params = new Bundle();
        params.putString("click", "done");
        Analytics.getInstance().logEvent(params, "click_done_language");
    }
}
