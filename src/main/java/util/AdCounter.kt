/*
 * Kotlin object whose count and launchCount properties are two names for AppState.adLoadCount:
 * setting count to 2 makes launchCount read 2.
 */
package util

import state.AppState

/**
 * Counters of the ad and rating prompts. count and launchCount are the process's count of loaded
 * native ads; past 3 the screens reuse a held ad instead of loading a new one.
 */
object AdCounter {
    var count: Int
        get() = AppState.adLoadCount
        set(value) {
            // Writes through to the shared field, so the object itself stores no count.
            AppState.adLoadCount = value
        }

    var launchCount: Int
        get() = AppState.adLoadCount
        set(value) {
            AppState.adLoadCount = value
        }

    /**
     * The home screen offers the rating prompt (at most once per launch) while this is true.
     */
    @JvmField
    var rateEnabled = true
}
