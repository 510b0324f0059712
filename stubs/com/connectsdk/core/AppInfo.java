// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): core.AppInfo,
// an app installed on the TV, as the tree reads it (its id).
package com.connectsdk.core;

/**
 * The library's AppInfo also carries a name.
 */
public class AppInfo {
    private final String id;

    public AppInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
