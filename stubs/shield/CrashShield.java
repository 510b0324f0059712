// Stand-in for the Facebook Android SDK (not served by any registry): CrashShieldHandler; nothing is ever disabled, and a caught throwable is logged, under the name the tree
// uses. Only the members that app/dispatch uses.

package shield;

import android.util.Log;

public class CrashShield {
    public static boolean isDisabled(Object owner) {
        return false;
    }

    public static void handleThrowable(Object owner, Throwable throwable) {
        Log.w("CrashShield", String.valueOf(owner), throwable);
    }
}
