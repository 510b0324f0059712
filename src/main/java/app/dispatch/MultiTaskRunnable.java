/*
 * Dispatches deferred calls on two captured objects by integer selector, and run() casts them to
 * the types each case needs. One case forwards a queried event and its button text to the
 * prediction handler, and the default case delivers a string through a MessageNotifier.
 */
package app.dispatch;

import events.PredictedEventHandler;
import notify.MessageNotifier;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.support.QueryInterceptorDatabase;

import java.util.HashSet;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiTaskRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Fixes the selector to 1 and stores the arguments crosswise, queriedEvent in second and
     * buttonText in first. Case 1 of run() reads them back from those same slots, so both places
     * must change together.
     */
    public MultiTaskRunnable(String queriedEvent, String buttonText) {
        this.kind = 1;
        this.second = queriedEvent;
        this.first = buttonText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                QueryInterceptorDatabase database = (QueryInterceptorDatabase) this.first;
                String query = (String) this.second;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(query, "$query");
                throw null;
            case 1:
                String queriedEvent = (String) this.second;
                String buttonText = (String) this.first;
                Intrinsics.checkNotNullParameter(queriedEvent, "$queriedEvent");
                Intrinsics.checkNotNullParameter(buttonText, "$buttonText");
                HashSet attached = PredictedEventHandler.attached;
                PredictedEventHandler.Companion.processPrediction(queriedEvent, buttonText, new float[0]);
                return;
            case 2:
                com.vungle.ads.internal.load.c_2.a((com.vungle.ads.internal.load.c_2) this.first,
                        (com.vungle.ads.internal.load.a_2) this.second);
                return;
            default:
                MessageNotifier.deliver((MessageNotifier) this.first, (String) this.second);
                return;
        }
    }
}
