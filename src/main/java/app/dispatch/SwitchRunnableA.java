/*
 * Runs one of several deferred actions picked by an integer tag, so one Runnable class stands in
 * for many small callbacks. The constructor stores the tag and a single target. run() switches on
 * the tag, casts the target to what that branch needs and passes it on.
 */
package app.dispatch;

import kotlin.jvm.internal.Intrinsics;
import com.vungle.ads.o0_2;

public final class SwitchRunnableA implements Runnable {

    /**
     * Chooses the branch of run(); any value without its own case, negative ones included, takes
     * the default branch.
     */
    public final int kind;

    /**
     * Cast to a different type in each branch, so a target that does not match kind fails with
     * ClassCastException only when run() executes, not at construction.
     */
    public final Object target;

    public SwitchRunnableA(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                androidx.recyclerview.widget.b.e(this.target);
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 1:
                androidx.work.impl.background.systemalarm.c_2.c((androidx.work.impl.background.systemalarm.c_2) this.target);
                return;
            case 2:
                com.applovin.impl.sdk.g_2.h((com.applovin.impl.sdk.g_2) this.target);
                return;
            case 3:
                holders.TaskHolder holder = (holders.TaskHolder) this.target;
                // The holder both builds the new task and supplies the runner it is handed to
                // through post.
                com.applovin.impl.sdk.ad.i_2 task = new com.applovin.impl.sdk.ad.i_2(holder);
                holder.runner.post(task);
                return;
            case 4:
                o0_2.b.c((o0_2) this.target);
                return;
            default:
                callbacks.PendingCallback.runPending((callbacks.PendingCallback) this.target);
                return;
        }
    }
}
