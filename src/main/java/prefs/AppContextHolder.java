/*
 * Lazy singleton that keeps the application context of the first caller.
 */
package prefs;

import android.content.Context;

/**
 * Holds the application context, for preferences read and written outside a screen's lifetime.
 */
public final class AppContextHolder {
    private static AppContextHolder instance;

    public final Context context;

    private AppContextHolder(Context context) {
        this.context = context;
    }

    /**
     * The method is synchronized, so concurrent first calls still create only one holder. Contexts
     * passed later are ignored.
     */
    public static synchronized AppContextHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AppContextHolder(context.getApplicationContext());
        }
        return instance;
    }

    public static AppContextHolder get(Context context) {
        // Alias of getInstance.
        return getInstance(context);
    }
}
