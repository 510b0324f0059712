// Stand-in for an internal class of the AppLovin SDK (not served by any registry), under the
// obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.applovin.impl.sdk.ad;

import holders.TaskHolder;

public class i_2 implements Runnable {
    public i_2(TaskHolder holder) {
    }

    @Override
    public void run() {
    }
}
