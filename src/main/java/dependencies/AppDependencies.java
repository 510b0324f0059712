/*
 * Holds one Context, fixed at construction, for code that needs it process-wide.
 */
package dependencies;

import android.content.Context;

/**
 * Objects the app shares process-wide; for now the application context.
 */
public final class AppDependencies {
    public final Context context;

    public AppDependencies(Context context) {
        this.context = context;
    }
}
