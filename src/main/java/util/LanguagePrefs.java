/*
 * Reads and writes two separate keys of the private "data" preferences and builds a context whose
 * resources use the stored language. The done flag and the code are independent, so a code can be
 * stored while isLanguageSet still reports false. wrap goes through getLanguage, so it sees
 * whatever setLanguage last wrote.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The language step in the "data" preferences: whether the first-run step is done (the home
 * screen stores LanguageFirst each time it opens) and the language code the user chose on the
 * language screen, which every screen shows.
 */
public final class LanguagePrefs {

    private LanguagePrefs() {
    }

    public static boolean isLanguageSet(Context context) {
        // A missing key yields false, so a fresh install counts as not set.
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("LanguageFirst", false);
    }

    /**
     * The chosen language code, or null before the user chose one.
     */
    public static String getLanguage(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("language", null);
    }

    public static void setLanguage(Context context, String code) {
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate getLanguage already returns the new code.
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("language", code).apply();
    }

    /**
     * The context with the chosen language as its locale; unchanged before a choice.
     */
    public static Context wrap(Context context) {
        String code = getLanguage(context);
        if (code == null) {
            return context;
        }
        // The code becomes the language part only, with no region; for example "es" gives Spanish
        // with an empty country.
        Locale locale = new Locale(code);
        // This changes the process-wide default locale too, not only the returned context.
        Locale.setDefault(locale);
        // The configuration is copied so the passed context keeps its own; only resources read
        // through the returned context use the new locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
