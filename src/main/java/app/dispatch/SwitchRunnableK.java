/*
 * Runs one of ten deferred actions chosen by an integer tag, each taking the single stored target.
 * The branch for tag 0 unregisters a MultiInstanceInvalidationClient's observer from its
 * InvalidationTracker. It removes the observer under the observers lock and lowers the per-table
 * observer counts for that observer's tables. If any count reached zero and the database is open,
 * it refreshes the tables through the writable database. The remaining branches cast the target
 * and forward it to a helper.
 */
package app.dispatch;

import kotlin.jvm.internal.Intrinsics;
import androidx.room.RoomDatabase;
import android.content.Context;

import com.applovin.impl.d5_2;
import com.applovin.impl.o9_2;
import com.applovin.impl.og_2;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.connectsdk.service.webos.lgcast.common.connection.ConnectionManager;
import com.vungle.ads.e0;


import java.util.Arrays;

public final class SwitchRunnableK implements Runnable {

    /**
     * Selects the branch; tags 9 and up, and negative ones, use the default branch.
     */
    public final int kind;

    public final Object target;

    public SwitchRunnableK(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MultiInstanceInvalidationClient client = (MultiInstanceInvalidationClient) this.target;
                Intrinsics.checkNotNullParameter(client, "this$0");
                InvalidationTracker invalidationTracker = client.invalidationTracker;
                InvalidationTracker.Observer observer = client.observer;
                // observer is a late-initialized property; reaching this branch before it is set
                // raises UninitializedPropertyAccessException.
                if (observer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("observer");
                    throw null;
                }
                invalidationTracker.getClass();
                InvalidationTracker.ObserverWrapper wrapper = null;
                // Removal happens under the map's lock; a null result means the observer was not
                // registered, and then nothing else happens.
                synchronized (invalidationTracker.observers) {
                    wrapper = invalidationTracker.observers.remove(observer);
                }
                if (wrapper != null) {
                    InvalidationTracker.TableCounts tableCounts = invalidationTracker.tableCounts;
                    // A copy of the ids is passed, so the counting loop does not touch the
                    // wrapper's own array.
                    int[] copyOf = Arrays.copyOf(wrapper.tableIds, wrapper.tableIds.length);
                    tableCounts.getClass();
                    Intrinsics.checkNotNullParameter(copyOf, "tableIds");
                    boolean changed;
                    synchronized (tableCounts) {
                        changed = false;
                        // Each id is decremented once per occurrence, so an id listed twice drops
                        // by two.
                        for (int tableId : copyOf) {
                            long[] countArray = tableCounts.counts;
                            long previous = countArray[tableId];
                            countArray[tableId] = previous - 1;
                            // Only a 1-to-0 transition counts as a change, e.g. counts 1 and 3 for
                            // ids 2 and 5 become 0 and 2, flagging a change for id 2 alone.
                            if (previous == 1) {
                                tableCounts.changed = true;
                                changed = true;
                            }
                        }
                    }
                    if (changed) {
                        RoomDatabase database = invalidationTracker.database;
                        // A closed database skips the refresh, though the counts and the changed
                        // flag have already been updated.
                        if (database.isOpen()) {
                            invalidationTracker.refreshTables(database.getOpenHelper().getWritableDatabase());
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                com.applovin.impl.adview.a_2.p((com.applovin.impl.adview.a_2) this.target);
                return;
            case 2:
                d5_2.c((Context) this.target);
                return;
            case 3:
                o9_2.F((o9_2) this.target);
                return;
            case 4:
                og_2.t((og_2) this.target);
                return;
            case 5:
                MaxNativeAdView.c((MaxNativeAdView) this.target);
                return;
            case 6:
                ConnectionManager.r((ConnectionManager) this.target);
                return;
            case 7:
                com.vungle.ads.p_2.a.c((com.vungle.ads.p_2) this.target);
                return;
            case 8:
                com.vungle.ads.internal.g_2.a((e0) this.target);
                return;
            default:
                com.vungle.ads.internal.presenter.e_2.g((com.vungle.ads.internal.presenter.e_2) this.target);
                return;
        }
    }
}
