/*
 * Builds AppDependencies with the caller's application context rather than the context passed in.
 */
package factories;

import android.content.Context;

import dependencies.AppDependencies;

public final class DependencyFactory {

    private DependencyFactory() {
    }

    public static AppDependencies create(Context context) {
        return new AppDependencies(context.getApplicationContext());
    }
}
