// Stand-in for the Facebook Android SDK (not served by any registry): the on-device processing service wrapper; an event is only logged, under the name the tree
// uses. Only the members that app/dispatch uses.

package ondevice;

import android.util.Log;

import java.util.List;

public class OnDeviceProcessor {
    public static final OnDeviceProcessor INSTANCE = new OnDeviceProcessor();

    public enum EventKind {
        MOBILE_APP_INSTALL
    }

    public void send(EventKind kind, String applicationId, List<?> events) {
        Log.d("OnDeviceProcessor", kind + " " + applicationId + " " + events);
    }
}
