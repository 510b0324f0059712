package tracking

import analytics.Analytics
import android.util.Log

object TrackingHelper {
    init {
        // Makes sure the analytics instance exists before the first event
        Analytics.getInstance()
    }

    /**
     * The event name joins both parts, so ("home", "menu") logs "home_click_menu".
     */
    fun logClick(name: String,target:String) {
      Log.d("ITGTrackingHelper","logEvent: $name click ${target}")
        Analytics.getInstance()
            .logEvent(null, "${name}_click_${target}")
    }

}
