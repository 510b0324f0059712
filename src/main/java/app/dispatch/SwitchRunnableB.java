/*
 * Dispatches one of twelve branches selected by an integer tag, each using the single stored
 * target. run() casts the target to the type the chosen case expects and forwards it to a static
 * helper, or, in two cases, calls a method on it directly. Tags 11 and up, and negative tags, fall
 * to the default branch. The tag and target are fixed at construction, so one instance performs
 * the same action every time it runs.
 */
package app.dispatch;

import kotlin.jvm.internal.Intrinsics;
import com.applovin.impl.n9_2;
import com.applovin.impl.og_2;
import com.applovin.impl.s9_2;
import com.applovin.impl.t9_2;
import com.applovin.impl.v9_2;
import com.applovin.impl.zp;
import com.vungle.ads.o0_2;

public final class SwitchRunnableB implements Runnable {

    /**
     * Selects the branch; it is not validated, so an unexpected value runs the default action.
     */
    public final int kind;

    /**
     * Shared input for every branch; its runtime type must match what the case for kind casts to,
     * or run() throws ClassCastException.
     */
    public final Object target;

    public SwitchRunnableB(Object obj, int i) {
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
                com.applovin.exoplayer2.ui.b.b((com.applovin.exoplayer2.ui.b) this.target);
                return;
            case 3:
                n9_2.f((n9_2) this.target);
                return;
            case 4:
                og_2.r((og_2) this.target);
                return;
            case 5:
                ((s9_2) this.target).P();
                return;
            case 6:
                com.applovin.impl.sdk.l_2.a((com.applovin.impl.sdk.l_2) this.target);
                return;
            case 7:
                t9_2.J((t9_2) this.target);
                return;
            case 8:
                v9_2.G((v9_2) this.target);
                return;
            case 9:
                // The target is cast to the nested type zp.b, not to zp itself, before being
                // passed to the static helper on zp.
                zp.h((zp.b) this.target);
                return;
            case 10:
                ((com.google.android.material.timepicker.c_2) this.target).l();
                return;
            default:
                o0_2.b.d((o0_2) this.target);
                return;
        }
    }
}
