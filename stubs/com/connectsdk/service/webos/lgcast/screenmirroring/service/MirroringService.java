// Stand-in for Connect SDK's LG screen-mirroring (lgcast) mirroring service (not served by any registry). Only
// the synthetic accessor(s) that app/dispatch calls; they do nothing.

package com.connectsdk.service.webos.lgcast.screenmirroring.service;

import android.content.Intent;

public class MirroringService {
    public static void d(MirroringService self, String value, Intent intent) {
    }
}
