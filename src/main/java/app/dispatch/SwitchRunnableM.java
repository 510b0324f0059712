/*
 * Runs one of seven deferred actions chosen by an integer tag, each reading up to two stored
 * objects. Several branches carry their own logic. One forwards table invalidations to every
 * registered observer except self observers. Another tracks EditText views under CrashShield
 * protection. A third completes a one-shot deferred provider, and the default passes an Intent to
 * IntentHandler. The rest cast and forward their arguments, and tags 6 and above, or negative
 * ones, take the IntentHandler branch.
 */
package app.dispatch;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.applovin.impl.w1_2;

import inject.Deferred;
import inject.ValueProvider;
import intents.IntentHandler;
import providers.DeferredProvider;
import safemap.internal.EntryIterator;
import shield.CrashShield;
import viewtracking.ViewTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class SwitchRunnableM implements Runnable {

    public final int kind;

    public final Object first;

    public final Object second;

    public SwitchRunnableM(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MultiInstanceInvalidationClient client = (MultiInstanceInvalidationClient) this.first;
                String[] strArr = (String[]) this.second;
                Intrinsics.checkNotNullParameter(client, "this$0");
                Intrinsics.checkNotNullParameter(strArr, "$tables");
                InvalidationTracker invalidationTracker = client.invalidationTracker;
                // The table names are copied first, so later changes to the caller's array cannot
                // affect what observers receive.
                String[] tables = Arrays.copyOf(strArr, strArr.length);
                invalidationTracker.getClass();
                Intrinsics.checkNotNullParameter(tables, "tables");
                // Held for the whole walk; the observer-removal branch of SwitchRunnableK takes
                // the same lock, so the two cannot interleave.
                synchronized (invalidationTracker.observers) {
                    EntryIterator entries = (EntryIterator) invalidationTracker.observers.iterator();
                    while (entries.hasNext()) {
                        Map.Entry entry = (Map.Entry) entries.next();
                        Intrinsics.checkNotNullExpressionValue(entry, "(observer, wrapper)");
                        InvalidationTracker.Observer observer = (InvalidationTracker.Observer) entry.getKey();
                        InvalidationTracker.ObserverWrapper wrapper = (InvalidationTracker.ObserverWrapper) entry.getValue();
                        observer.getClass();
                        // SelfObserver instances are skipped; every other observer's wrapper
                        // receives the full table list.
                        if (!(observer instanceof MultiInstanceInvalidationClient.SelfObserver)) {
                            wrapper.notifyTables(tables);
                        }
                    }
                }
                return;
            case 1:
                com.applovin.impl.mediation.g_2.b((com.applovin.impl.mediation.g_2) this.first, (Runnable) this.second);
                return;
            case 2:
                com.applovin.impl.sdk.w_2.e((com.applovin.impl.sdk.w_2) this.first, (String) this.second);
                return;
            case 3:
                w1_2.a((w1_2) this.first, (Runnable) this.second);
                return;
            case 4:
                View view = (View) this.first;
                ViewTracker tracker = (ViewTracker) this.second;
                HashMap tracked = ViewTracker.TRACKED;
                if (!CrashShield.isDisabled(ViewTracker.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(view, "$view");
                        Intrinsics.checkNotNullParameter(tracker, "this$0");
                        // Only EditText views are tracked; any other view is ignored without
                        // error.
                        if (view instanceof EditText) {
                            tracker.track(view);
                            return;
                        }
                        return;
                    } catch (Throwable th) {
                        CrashShield.handleThrowable(ViewTracker.class, th);
                        return;
                    }
                }
                return;
            case 5:
                DeferredProvider provider = (DeferredProvider) this.first;
                ValueProvider value = (ValueProvider) this.second;
                // The provider accepts a value only while its delegate is still the EMPTY marker;
                // otherwise the branch throws the IllegalStateException below.
                if (provider.delegate == DeferredProvider.EMPTY) {
                    Deferred.Handler handler = null;
                    // The pending handler is taken and cleared in the same locked step that
                    // installs the value.
                    synchronized (provider) {
                        handler = provider.handler;
                        provider.handler = null;
                        provider.delegate = value;
                    }
                    // The handler is invoked after the lock is released, so its work does not run
                    // while the provider is locked.
                    handler.handle(value);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            default:
                IntentHandler intentHandler = (IntentHandler) this.first;
                Intent intent = (Intent) this.second;
                // getClass() here only forces a null check on the handler, since the call that
                // follows is static.
                intentHandler.getClass();
                IntentHandler.handle(intent);
                return;
        }
    }
}
