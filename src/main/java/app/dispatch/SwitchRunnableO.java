/*
 * Runs one of four deferred actions chosen by an integer tag, each using the single stored target.
 * The FirebaseMessaging branch uses the auto-init setting to decide whether to make a follow-up
 * call on the messaging instance. The other branches forward to helpers.
 */
package app.dispatch;

import kotlin.jvm.internal.Intrinsics;
import androidx.room.support.QueryInterceptorDatabase;
import android.webkit.WebView;

import com.google.firebase.messaging.FirebaseMessaging;

public final class SwitchRunnableO implements Runnable {

    /**
     * Selects the branch; values 3 and up, and negative ones, take the default.
     */
    public final int kind;

    public final Object target;

    public SwitchRunnableO(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                QueryInterceptorDatabase database = (QueryInterceptorDatabase) this.target;
                Intrinsics.checkNotNullParameter(database, "this$0");
                throw null;
            case 1:
                com.applovin.impl.adview.a_2.d((WebView) this.target);
                return;
            case 2:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                com.google.firebase.messaging.a_2 store = FirebaseMessaging.l;
                FirebaseMessaging.a_2 autoInit = firebaseMessaging.f;
                boolean enabled;
                // The setting is read under the lock: an explicitly stored Boolean wins, and only
                // when none is stored is the fallback computed.
                synchronized (autoInit) {
                    autoInit.a();
                    Boolean bool = autoInit.c;
                    enabled = bool != null ? bool.booleanValue() : autoInit.this$0.a.j();
                }
                // A false setting, whether stored or from the fallback, leaves the instance
                // untouched.
                if (enabled) {
                    firebaseMessaging.e();
                    return;
                }
                return;
            default:
                com.vungle.ads.w_2.a.e((com.vungle.ads.w_2) this.target);
                return;
        }
    }
}
