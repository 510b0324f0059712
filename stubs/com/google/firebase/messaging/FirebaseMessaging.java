// Stand-in for Firebase Cloud Messaging (not served by any registry): the FirebaseMessaging entry class.
// Only the members that app/dispatch uses, under their obfuscated names; messaging only logs.

package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
    public static com.google.firebase.messaging.a_2 l;

    public final App a = new App();

    public final a_2 f = new a_2(this);

    /** Starts a token sync when one is due; here it only logs. */
    public void e() {
        Log.d("FirebaseMessaging", "sync not started: messaging is not available");
    }

    /** The app the instance belongs to; j() tells whether data collection is on by default. */
    public static class App {
        public boolean j() {
            return false;
        }
    }

    /** The auto-init setting: c is the stored value, null when none is stored. */
    public static class a_2 {
        public final FirebaseMessaging this$0;

        public Boolean c;

        public a_2(FirebaseMessaging owner) {
            this.this$0 = owner;
        }

        public void a() {
        }
    }
}
