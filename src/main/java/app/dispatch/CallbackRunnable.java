/*
 * Defers a single-argument callback: run() casts the stored target according to the integer
 * selector and passes it to the static method for that case. Selectors other than 0, 1 and 2 go to
 * the default case.
 */
package app.dispatch;

import kotlin.jvm.internal.Intrinsics;
import androidx.room.support.QueryInterceptorStatement;

import com.vungle.ads.o0_2;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter((QueryInterceptorStatement) this.target, "this$0");
                throw null;
            case 1:
                com.applovin.impl.sdk.k_2.s((com.applovin.impl.sdk.k_2) this.target);
                return;
            case 2:
                com.facebook.internal.k_2.f((com.facebook.internal.k_2) this.target);
                return;
            default:
                o0_2.b.e((o0_2) this.target);
                return;
        }
    }
}
