// Stand-in for the Facebook Android SDK (not served by any registry): the suggested-events view observer; a view is only logged, under the name the tree
// uses. Only the members that app/dispatch uses.

package viewtracking;

import android.util.Log;
import android.view.View;

import java.util.HashMap;

public class ViewTracker {
    public static final HashMap<Object, Object> TRACKED = new HashMap<>();

    /**
     * Only logs the view: it attaches no listener and never fills TRACKED, whereas the SDK's
     * observer watches the view tree for suggested events.
     */
    public void track(View view) {
        Log.d("ViewTracker", "track " + view);
    }
}
