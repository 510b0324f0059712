/*
 * Runs one of several deferred tasks chosen by an integer selector, each working on two captured
 * objects. Two cases carry real conditions. One completes a worker's result future while holding
 * the worker's lock. The other compares a digest of a view-tree string with the indexer's
 * lastDigest, sends a request only on a mismatch or a null digest, and routes any failure to
 * CrashGuard.
 */
package app.dispatch;

import android.view.MotionEvent;

import com.google.common.util.concurrent.ListenableFuture;
import diagnostics.WorkerTags;
import androidx.work.impl.utils.futures.SettableFuture;
import indexing.ViewTreeIndexer;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.support.QueryInterceptorDatabase;
import safety.CrashGuard;
import session.SessionConfig;
import session.SessionToken;
import kotlin.text.Charsets;

import workers.ConstraintTrackingWorker;

import com.facebook.internal.e0;
import com.vungle.ads.m1_2;
import com.vungle.ads.w_2;

import java.util.Date;

public final class ConditionalTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ConditionalTaskRunnable(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Fixes the selector to 3, so an object built this way always runs the view-tree indexing
     * case.
     */
    public ConditionalTaskRunnable(ViewTreeIndexer indexer, String tree) {
        this.kind = 3;
        this.second = tree;
        this.first = indexer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                QueryInterceptorDatabase owner = (QueryInterceptorDatabase) this.first;
                String sql = (String) this.second;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(sql, "$sql");
                throw null;
            }
            case 1: {
                ConstraintTrackingWorker owner = (ConstraintTrackingWorker) this.first;
                ListenableFuture innerFuture = (ListenableFuture) this.second;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(innerFuture, "$innerFuture");
                // Holding owner.c makes the read of d and the update of f a single step relative
                // to other code that locks c, so this block gives f exactly one of its two
                // outcomes.
                synchronized (owner.c) {
                    // When d is set, the inner work's outcome is dropped and f completes with a
                    // retry result; otherwise f follows innerFuture and completes with its result.
                    if (owner.d) {
                        SettableFuture<androidx.work.ListenableWorker.Result> future = owner.f;
                        Intrinsics.checkNotNullExpressionValue(future, "future");
                        String tag = WorkerTags.TAG;
                        future.set(androidx.work.ListenableWorker.Result.retry());
                    } else {
                        owner.f.setFuture(innerFuture);
                    }
                }
                return;
            }
            case 2:
                com.applovin.impl.adview.a_2.e((com.applovin.impl.adview.a_2) this.first, (MotionEvent) this.second);
                return;
            case 3: {
                String tree = (String) this.second;
                ViewTreeIndexer owner = (ViewTreeIndexer) this.first;
                // If CrashGuard blocks this class, the whole case is skipped silently.
                if (!CrashGuard.isBlocked(ViewTreeIndexer.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(tree, "$tree");
                        Intrinsics.checkNotNullParameter(owner, "this$0");
                        byte[] bytes = tree.getBytes(Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
                        String hash = e0.u("MD5", bytes);
                        Date referenceDate = SessionToken.REFERENCE_DATE;
                        SessionToken settings = SessionToken.Companion.current();
                        // A request is sent when the digest is null or differs from
                        // owner.lastDigest; an equal digest sends nothing.
                        if (hash == null || !Intrinsics.areEqual(hash, owner.lastDigest)) {
                            owner.sendRequest(ViewTreeIndexer.Companion.buildRequest(tree, settings, SessionConfig.applicationId()), hash);
                        }
                    } catch (Throwable th) {
                        CrashGuard.handle(ViewTreeIndexer.class, th);
                    }
                }
                return;
            }
            default:
                w_2.a.f((com.vungle.ads.w_2) this.first, (m1_2) this.second);
                return;
        }
    }
}
