// Stand-in for Connect SDK's LG screen-mirroring (lgcast) connection manager (not served by any registry). Only
// the synthetic accessor(s) that app/dispatch calls; they do nothing.

package com.connectsdk.service.webos.lgcast.common.connection;

import org.json.JSONObject;

public class ConnectionManager {
    public static void k(ConnectionManager self, JSONObject first, JSONObject second) {
    }

    public static void r(ConnectionManager self) {
    }
}
