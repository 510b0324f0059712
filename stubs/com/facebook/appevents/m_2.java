// Stand-in for an internal class of the Facebook Android SDK (not served by any registry), under the
// obfuscated name the tree uses: the app-events executor and install-referrer holder (no referrer here). Only the members that app/dispatch uses.

package com.facebook.appevents;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class m_2 {
    public static ScheduledThreadPoolExecutor c;

    public static class a_2 {
        public static String c() {
            return null;
        }
    }
}
