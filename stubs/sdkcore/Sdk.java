// Stand-in for the Facebook Android SDK (not served by any registry): the FacebookSdk object, under the name the tree
// uses. Only the members that app/dispatch uses.

package sdkcore;

import android.content.Context;

public class Sdk {
    public static final Sdk INSTANCE = new Sdk();

    public static final String TAG = "FacebookSdk";

    public static boolean limitEventUsage(Context context) {
        // Always false here; the SDK reads the stored setting.
        return false;
    }
}
