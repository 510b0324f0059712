// Stand-in for the Facebook SDK's start-up (its client token and initialisation), under the name the
// tree uses; the SDK is not on this build's class path. Logs and does nothing else.
package facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSetup {
    public static String clientToken;

    private FacebookSetup() {
    }

    public static void initialize(Context context) {
        Log.i("FacebookSetup", "initialize clientToken set=" + (clientToken != null && !clientToken.isEmpty()));
    }
}
