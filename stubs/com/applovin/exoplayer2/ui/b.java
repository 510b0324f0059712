// Stand-in for an internal class of the AppLovin SDK's bundled ExoPlayer UI (not served by any registry), under the
// obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.applovin.exoplayer2.ui;

public class b {
    public static void b(b self) {
    }
}
