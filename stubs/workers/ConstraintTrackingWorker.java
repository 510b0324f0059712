// Stand-in for WorkManager's ConstraintTrackingWorker in the form that ConditionalTaskRunnable reads: its lock c, the
// "constraints unmet" flag d and the result future f. The served work-runtime (a coroutine worker)
// has none of these, so ConditionalTaskRunnable imports this class. Only the members it uses.

package workers;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;

/**
 * A plain holder: nothing here sets d or completes f, whereas WorkManager's worker sets them as it
 * tracks constraints.
 */
public class ConstraintTrackingWorker {
    public final Object c = new Object();
    public volatile boolean d;
    public final SettableFuture<ListenableWorker.Result> f = SettableFuture.create();
}
