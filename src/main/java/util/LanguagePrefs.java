package util;

import android.content.Context;

/**
 * Whether the first-run language step is done: the home screen stores LanguageFirst in the "data"
 * preferences each time it opens.
 */
public final class LanguagePrefs {

    private LanguagePrefs() {
    }

    public static boolean isLanguageSet(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("LanguageFirst", false);
    }
}
