// Stand-in for the Facebook Android SDK (not served by any registry): CrashShieldHandler; nothing is ever blocked, and a caught throwable is logged, under the name the tree
// uses. Only the members that app/dispatch uses.

package safety;

import android.util.Log;

public class CrashGuard {
    public static boolean isBlocked(Class<?> owner) {
        return false;
    }

    public static void handle(Class<?> owner, Throwable throwable) {
        Log.w("CrashGuard", String.valueOf(owner), throwable);
    }
}
