/*
 * Runs one of several deferred calls that each need up to three captured values. The constructor
 * stores the values and an integer selector, and run() casts the values to the types the chosen
 * case requires before passing them on. The selector and the value types must agree, or run()
 * fails with a ClassCastException.
 */
package app.dispatch;

import android.content.Intent;

import matching.MatchEntry;
import matching.PatternRules;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.support.QueryInterceptorDatabase;

import com.applovin.impl.d9_2;
import com.applovin.impl.o5_2;
import com.applovin.impl.p1_2;
import com.connectsdk.service.webos.lgcast.screenmirroring.service.MirroringService;
import com.google.android.gms.common.util.BiConsumer;

import java.util.List;
import java.util.regex.Pattern;

public final class ArgsTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ArgsTaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                QueryInterceptorDatabase database = (QueryInterceptorDatabase) this.first;
                String sql = (String) this.second;
                List inputArguments = (List) this.third;
                // Each captured value is checked before use, and a null one fails with the name
                // given here.
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(sql, "$sql");
                Intrinsics.checkNotNullParameter(inputArguments, "$inputArguments");
                throw null;
            case 1:
                p1_2.a_2.h((p1_2.a_2) this.first, (d9_2) this.second, (o5_2) this.third);
                return;
            case 2:
                MirroringService.d((MirroringService) this.first, (String) this.second, (Intent) this.third);
                return;
            default:
                Pattern pattern = PatternRules.PATTERN;
                ((BiConsumer) this.first).accept((String) this.second, (MatchEntry) this.third);
                return;
        }
    }
}
