/*
 * WorkManager logger tag for constraint-tracking logs, prefixed by Logger.tagWithPrefix.
 */
package work.constraints

import androidx.work.Logger

val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
