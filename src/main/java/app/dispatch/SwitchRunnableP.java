/*
 * Runs one of four deferred actions chosen by an integer tag, each taking up to three stored
 * objects. Tag 0 passes a query's SQL and cached bind arguments to the Room database's query
 * callback, which it reads reflectively from a private field. The other branches cast their
 * arguments and forward them to static helpers or to ConnectionManager.
 */
package app.dispatch;

import kotlin.jvm.internal.Intrinsics;
import androidx.room.RoomDatabase;
import androidx.room.support.QueryInterceptorDatabase;
import androidx.room.support.QueryInterceptorProgram;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.impl.bc_2;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.connectsdk.service.webos.lgcast.common.connection.ConnectionManager;

import androidx.sqlite.db.SupportSQLiteQuery;
import java.lang.reflect.Field;

import org.json.JSONObject;

public final class SwitchRunnableP implements Runnable {

    /**
     * Selects the branch; 3 and above, and negative values, take the ConnectionManager default.
     */
    public final int kind;

    public final Object first;

    public final Object second;

    /**
     * Every branch reads this, so it must be supplied with a type matching kind.
     */
    public final Object third;

    public SwitchRunnableP(Object obj, Object obj2, Object obj3, int i) {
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
                    // Required because the field is private; get would otherwise fail with
                    // IllegalAccessException.
                    callbackField.setAccessible(true);
                    ((RoomDatabase.QueryCallback) callbackField.get(database))
                            .onQuery(query.getSql(), program.getBindArgsCache$room_runtime_release());
                } catch (ReflectiveOperationException e) {
                    // A missing or inaccessible field surfaces from run() as an unchecked
                    // IllegalStateException wrapping the cause.
                    throw new IllegalStateException(e);
                }
                return;
            case 1:
                bc_2.g((AppLovinAdViewEventListener) this.first, (AppLovinAd) this.second, (AppLovinAdView) this.third);
                return;
            case 2:
                AppLovinAdServiceImpl service = (AppLovinAdServiceImpl) this.first;
                AppLovinAdLoadListener adLoadListener = (AppLovinAdLoadListener) this.second;
                // The order changes here: third, the ad, is passed before second, the load
                // listener.
                AppLovinAdServiceImpl.d(service, (AppLovinAd) this.third, adLoadListener);
                return;
            default:
                // Both second and third must be JSONObjects; the pair is forwarded in stored
                // order.
                ConnectionManager.k((ConnectionManager) this.first, (JSONObject) this.second, (JSONObject) this.third);
                return;
        }
    }
}
