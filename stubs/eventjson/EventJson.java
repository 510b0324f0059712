// Stand-in for the Facebook Android SDK (not served by any registry): the builder of app-event JSON for Graph API calls, under the name the tree
// uses. Only the members that app/dispatch uses.

package eventjson;

import android.content.Context;

import com.facebook.internal.a_2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventJson {
    public static final HashMap<EventType, String> TYPE_MAP = new HashMap<>();

    static {
        TYPE_MAP.put(EventType.MOBILE_INSTALL_EVENT, "MOBILE_APP_INSTALL");
    }

    public enum EventType {
        MOBILE_INSTALL_EVENT
    }

    public static JSONObject build(EventType type, a_2 identifiers, String deviceId, boolean limitEventUsage, Context context) throws JSONException {
        // Only the event name is put; identifiers, device id, usage limit and context are ignored,
        // while the SDK adds tracking and device fields from them.
        JSONObject json = new JSONObject();
        json.put("event", TYPE_MAP.get(type));
        return json;
    }
}
