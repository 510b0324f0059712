// Stand-in for WorkManager's log tag of the constraint-tracking worker, under the name the tree uses
// (the served work-runtime keeps it private). Only the member that app/dispatch reads.

package diagnostics;

public class WorkerTags {
    public static final String TAG = "ConstraintTrackingWorker";
}
