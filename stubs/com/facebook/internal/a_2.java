// Stand-in for an internal class of the Facebook Android SDK (not served by any registry), under the
// obfuscated name the tree uses: the attribution identifiers (none are known here). Only the members that app/dispatch uses.

package com.facebook.internal;

import android.content.Context;

public class a_2 {
    public static a_2 f;

    public static class a_3 {
        public static a_2 a(Context context) {
            return new a_2();
        }
    }
}
