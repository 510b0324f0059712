// Stand-in for the Facebook Android SDK (not served by any registry): the anonymous app-device id lookup (none here), under the name the tree
// uses. Only the members that app/dispatch uses.

package deviceids;

import android.content.Context;

/**
 * Removal while walking is not tracked here, unlike the iterators of SafeIterableMap, which stay
 * valid when an entry is removed.
 */
public class DeviceIds {
    public static String fromContext(Context context) {
        return null;
    }
}
