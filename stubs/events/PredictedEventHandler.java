// Stand-in for the Facebook Android SDK (not served by any registry): the suggested-events click handler; a prediction is only logged, under the name the tree
// uses. Only the members that app/dispatch uses.

package events;

import android.util.Log;

import java.util.HashSet;

public class PredictedEventHandler {
    public static final HashSet<Object> attached = new HashSet<>();

    public static class Companion {
        public static void processPrediction(String queriedEvent, String buttonText, float[] dense) {
            Log.d("PredictedEventHandler", "prediction " + queriedEvent + " for \"" + buttonText + "\"");
        }
    }
}
