/*
 * Runs one of four deferred actions chosen by an integer tag, each taking up to three stored
 * objects. Tag 0 reports a query to a Room database's query callback, together with its SQL and
 * cached bind arguments. Tags 1 and 2 cast and forward to helpers. Any other tag records an
 * on-device app-install event once per application id, using a timestamp in shared preferences as
 * the marker. CrashShield guards both the outer work and the send.
 */
package app.dispatch;

import kotlin.jvm.internal.Intrinsics;
import androidx.room.RoomDatabase;
import androidx.room.support.QueryInterceptorDatabase;
import androidx.room.support.QueryInterceptorProgram;
import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.impl.bc_2;
import com.applovin.impl.pd_2;
import com.applovin.impl.xd_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;

import java.util.Collections;
import ondevice.InstallPinger;
import ondevice.OnDeviceProcessor;
import shield.CrashShield;
import androidx.sqlite.db.SupportSQLiteQuery;
import java.lang.reflect.Field;

public final class SwitchRunnableN implements Runnable {

    /**
     * Selects the branch; 3 and above, and negative values, run the install-marker branch.
     */
    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;

    public SwitchRunnableN(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                QueryInterceptorDatabase database = (QueryInterceptorDatabase) this.first;
                SupportSQLiteQuery query = (SupportSQLiteQuery) this.second;
                QueryInterceptorProgram program = (QueryInterceptorProgram) this.third;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(query, "$query");
                Intrinsics.checkNotNullParameter(program, "$queryInterceptorProgram");
                try {
                    // Room keeps the database's query callback in a private field.
                    Field callbackField = QueryInterceptorDatabase.class.getDeclaredField("queryCallback");
                    // setAccessible is needed because the field is private; without it get would
                    // throw IllegalAccessException.
                    callbackField.setAccessible(true);
                    ((RoomDatabase.QueryCallback) callbackField.get(database))
                            .onQuery(query.getSql(), program.getBindArgsCache$room_runtime_release());
                } catch (ReflectiveOperationException e) {
                    // Any reflection failure, such as a missing field, is rethrown unchecked so it
                    // surfaces from run().
                    throw new IllegalStateException(e);
                }
                return;
            case 1:
                bc_2.o((MaxAdReviewListener) this.first, (String) this.second, (MaxAd) this.third);
                return;
            case 2:
                xd_2.a_2.e((xd_2.a_2) this.first, (xd_2) this.second, (pd_2) this.third);
                return;
            default:
                Context context = (Context) this.first;
                // The preferences file name comes from the caller, unlike the fixed name used by
                // the install ping in SwitchRunnableD.
                String prefsName = (String) this.second;
                String applicationId = (String) this.third;
                InstallPinger pinger = InstallPinger.INSTANCE;
                if (!CrashShield.isDisabled(InstallPinger.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(context, "$context");
                        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
                        // For application id "42" the key is "pingForOnDevice42", so each id is
                        // marked separately.
                        String pingKey = Intrinsics.stringPlus("pingForOnDevice", applicationId);
                        // A missing key reads as 0, meaning the event has not been sent for this
                        // id.
                        if (sharedPreferences.getLong(pingKey, 0L) == 0) {
                            OnDeviceProcessor processor = OnDeviceProcessor.INSTANCE;
                            // When CrashShield has disabled OnDeviceProcessor the send is skipped,
                            // yet the marker below is still written.
                            if (!CrashShield.isDisabled(OnDeviceProcessor.class)) {
                                try {
                                    Intrinsics.checkNotNullParameter(applicationId, "applicationId");
                                    OnDeviceProcessor.INSTANCE.send(OnDeviceProcessor.EventKind.MOBILE_APP_INSTALL, applicationId, Collections.emptyList());
                                } catch (Throwable th) {
                                    // A failed send is absorbed here, so execution continues and
                                    // the marker is still stored.
                                    CrashShield.handleThrowable(OnDeviceProcessor.class, th);
                                }
                            }
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            // Storing the current time means later runs find a non-zero value and
                            // do nothing.
                            edit.putLong(pingKey, System.currentTimeMillis());
                            edit.apply();
                            return;
                        }
                        return;
                    } catch (Throwable th2) {
                        // Throwables from reading or writing preferences go to CrashShield for
                        // InstallPinger.
                        CrashShield.handleThrowable(InstallPinger.class, th2);
                        return;
                    }
                }
                return;
        }
    }
}
