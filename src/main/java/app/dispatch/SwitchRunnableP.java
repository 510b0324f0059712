package app.dispatch;

import checks.KotlinIntrinsics;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.impl.bc_2;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.connectsdk.service.webos.lgcast.common.connection.ConnectionManager;

import sqlite.SqlQuery;

import org.json.JSONObject;

/**
 * The constructor takes kind last. Each branch casts first, second and third to its own types.
 */
public final class SwitchRunnableP implements Runnable {

    public final int kind;

    public final Object first;

    public final Object second;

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
                RegistrarClient registrarClient = (RegistrarClient) this.first;
                SqlQuery query = (SqlQuery) this.second;
                InterceptedProgram program = (InterceptedProgram) this.third;
                KotlinIntrinsics.checkParameterNotNull(registrarClient, "this$0");
                KotlinIntrinsics.checkParameterNotNull(query, "$query");
                KotlinIntrinsics.checkParameterNotNull(program, "$queryInterceptorProgram");
                query.getSql();
                throw null;
            case 1:
                bc_2.g((AppLovinAdViewEventListener) this.first, (AppLovinAd) this.second, (AppLovinAdView) this.third);
                return;
            case 2:
                AppLovinAdServiceImpl service = (AppLovinAdServiceImpl) this.first;
                AppLovinAdLoadListener adLoadListener = (AppLovinAdLoadListener) this.second;
                // The order changes here: the ad (third) is passed before the listener (second).
                AppLovinAdServiceImpl.d(service, (AppLovinAd) this.third, adLoadListener);
                return;
            default:
                // first and second are passed as the two JSONObject arguments, in that order.
                ConnectionManager.k((ConnectionManager) this.first, (JSONObject) this.second, (JSONObject) this.third);
                return;
        }
    }
}
