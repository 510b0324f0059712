package tracking

import analytics.Analytics

/**
 * Event tracking of the cast screens; its instance makes sure the analytics instance exists.
 */
object EventTracker {
    init {
        Analytics.getInstance()
    }
}
