// Stand-in for Firebase components (not served by any registry): OptionalProvider, under the name the tree uses.
// Only the members that app/dispatch uses.

package providers;

import inject.Deferred;
import inject.ValueProvider;

public class DeferredProvider {
    public static final ValueProvider EMPTY = new ValueProvider() {
    };

    public ValueProvider delegate = EMPTY;

    public Deferred.Handler handler;
}
