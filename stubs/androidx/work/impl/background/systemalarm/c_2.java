// Stand-in for a WorkManager system-alarm internal under the obfuscated name the tree uses (the served
// work-runtime has no such class). Only the member that app/dispatch calls; it does nothing.

package androidx.work.impl.background.systemalarm;

public class c_2 {
    public static void c(c_2 self) {
    }
}
