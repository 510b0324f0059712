package app.dispatch;

import android.view.MotionEvent;

import concurrent.PendingFuture;
import core.KotlinUnit;
import diagnostics.WorkerTags;
import futures.SettableResult;
import indexing.ViewTreeIndexer;
import runtime.KotlinIntrinsics;
import safety.CrashGuard;
import session.SessionConfig;
import session.SessionToken;
import text.CharsetConstants;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.facebook.internal.e0;
import com.vungle.ads.m1_2;
import com.vungle.ads.w_2$a;

import java.util.Date;

/**
 * Dispatches on kind. The two-argument constructor fixes kind 3, and every kind above 3 takes the
 * default branch.
 */
public final class ConditionalTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ConditionalTaskRunnable(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    public ConditionalTaskRunnable(ViewTreeIndexer indexer, String tree) {
        this.kind = 3;
        this.second = tree;
        this.first = indexer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                RegistrarClient owner = (RegistrarClient) this.first;
                String str = (String) this.second;
                KotlinIntrinsics.checkParameter(owner, "this$0");
                KotlinIntrinsics.checkParameter(str, "$sql");
                throw null;
            }
            case 1: {
                ConstraintTrackingWorker owner = (ConstraintTrackingWorker) this.first;
                PendingFuture innerFuture = (PendingFuture) this.second;
                KotlinIntrinsics.checkParameter(owner, "this$0");
                KotlinIntrinsics.checkParameter(innerFuture, "$innerFuture");
                // The check of d and the completion of f happen under owner.c. Anyone else locking
                // on it sees both as one step.
                synchronized (owner.c) {
                    // When d is set, f is completed with a b result and innerFuture is ignored.
                    // Otherwise f takes over innerFuture's outcome.
                    if (owner.d) {
                        SettableResult<androidx.work.m_2.a_2> future = owner.f;
                        KotlinIntrinsics.checkExpression(future, "future");
                        String tag = WorkerTags.TAG;
                        future.complete(new androidx.work.m_2.a_2.b());
                    } else {
                        owner.f.completeWith(innerFuture);
                    }
                    KotlinUnit unit = KotlinUnit.INSTANCE;
                }
                return;
            }
            case 2:
                com.applovin.impl.adview.a_2.e((com.applovin.impl.adview.a_2) this.first, (MotionEvent) this.second);
                return;
            case 3: {
                String tree = (String) this.second;
                ViewTreeIndexer owner = (ViewTreeIndexer) this.first;
                String tag = ViewTreeIndexer.TAG;
                // Nothing runs while CrashGuard blocks ViewTreeIndexer. Any Throwable from the
                // work below goes to CrashGuard and does not escape run().
                if (!CrashGuard.isBlocked(ViewTreeIndexer.class)) {
                    try {
                        KotlinIntrinsics.checkParameter(tree, "$tree");
                        KotlinIntrinsics.checkParameter(owner, "this$0");
                        // The digest is taken over the tree's bytes in one fixed charset, so the
                        // same text always yields the same hash.
                        byte[] bytes = tree.getBytes(CharsetConstants.CHARSET);
                        KotlinIntrinsics.checkExpression(bytes, "(this as java.lang.String).getBytes(charset)");
                        String hash = e0.u("MD5", bytes);
                        Date referenceDate = SessionToken.REFERENCE_DATE;
                        SessionToken settings = SessionToken.Companion.current();
                        // A request goes out only when the hash differs from lastDigest. A null
                        // hash always sends, so a tree is never skipped for lack of a digest.
                        if (hash == null || !KotlinIntrinsics.areEqual(hash, owner.lastDigest)) {
                            owner.sendRequest(ViewTreeIndexer.Companion.buildRequest(tree, settings, SessionConfig.applicationId()), hash);
                        }
                    } catch (Throwable th) {
                        CrashGuard.handle(ViewTreeIndexer.class, th);
                    }
                }
                return;
            }
            default:
                w_2$a.f((com.vungle.ads.w_2) this.first, (m1_2) this.second);
                return;
        }
    }
}
