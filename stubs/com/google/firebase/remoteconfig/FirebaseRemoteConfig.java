// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by any registry).
// It reaches no server: a fetch completes with no values and activates none, and a key without a value
// reads as the library reads one (false for a boolean). Only the members that util.AdSettings calls.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Completes at once: nothing was fetched, so nothing was activated (false). */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** No value is ever fetched and no default is set, so every key reads false. */
    public boolean getBoolean(String key) {
        return false;
    }
}
