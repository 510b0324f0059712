/*
 * Bundles several unrelated deferred actions behind one Runnable: the constructor stores a target
 * object and an integer selector, and run() switches on the selector, casts the target to the type
 * that case expects and performs that case's action. Each selector must be paired with a target of
 * the matching type, because a mismatch only shows up as a ClassCastException when run() executes.
 */
package app.dispatch;

import android.app.Dialog;

import app.dialog.RatingDialog;
import androidx.customview.widget.ViewDragHelper;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.support.QueryInterceptorStatement;

import sidesheet.SideSheetBehavior;

public final class ActionRunnable implements Runnable {
    /**
     * Selector for run(): 0 through 4 each have a case of their own, and every other value takes
     * the default case.
     */
    public final int kind;
    public final Object target;

    public ActionRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                QueryInterceptorStatement statement = (QueryInterceptorStatement) this.target;
                Intrinsics.checkNotNullParameter(statement, "this$0");
                throw null;
            case 1:
                com.applovin.impl.sdk.k_2.o((com.applovin.impl.sdk.k_2) this.target);
                return;
            case 2:
                SideSheetBehavior.c_2 settler = (SideSheetBehavior.c_2) this.target;
                settler.b = false;
                SideSheetBehavior behavior = settler.this$0;
                ViewDragHelper dragHelper = behavior.i;
                // A null drag helper counts as finished settling. While continueSettling(true)
                // reports more movement, the step repeats through settler.a; otherwise behavior.s
                // receives the stored value, but only when h_3 is 2.
                if (dragHelper == null || !dragHelper.continueSettling(true)) {
                    if (behavior.h_3 == 2) {
                        behavior.s(settler.a);
                        return;
                    }
                    return;
                }
                settler.a(settler.a);
                return;
            case 3:
                Dialog dialog = (RatingDialog) this.target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            case 4:
                com.vungle.ads.m_2.c((com.vungle.ads.internal.executor.g_2) this.target);
                return;
            default:
                com.vungle.ads.internal.util.a_2.a((com.vungle.ads.internal.util.a_2) this.target);
                return;
        }
    }
}
