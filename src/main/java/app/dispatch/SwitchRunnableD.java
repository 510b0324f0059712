/*
 * Runs one of nine deferred actions chosen by an integer tag, each drawing on up to two stored
 * objects. Most branches cast both objects and forward them to a helper. The branch for tag 6
 * holds the full logic for reporting an app install once per application id. It reads a timestamp
 * from shared preferences, builds an install event and sends it as a POST only if no earlier ping
 * was recorded, then records the send time on success. In that branch, exceptions are dropped and
 * other throwables go to CrashShield.
 */
package app.dispatch;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.applovin.impl.bc_2;
import com.applovin.impl.l5_2;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.xq;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.connectsdk.service.webos.lgcast.common.streaming.RTPStreaming;
import com.facebook.internal.e0;
import com.vungle.ads.m1_2;

import deviceids.DeviceIds;
import eventjson.EventJson;
import payloads.PayloadTask;
import sdkcore.GraphCall;
import sdkcore.LogBehavior;
import sdkcore.Sdk;
import sdkcore.SdkException;
import shield.CrashShield;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchRunnableD implements Runnable {

    /**
     * Picks the branch; tags 8 and above, and negative ones, run the default PayloadTask delivery.
     */
    public final int kind;

    /**
     * First argument of the chosen branch; its type and meaning depend entirely on kind.
     */
    public final Object first;

    /**
     * Second argument; some branches pass it before first, so check each case's argument order.
     */
    public final Object second;

    public SwitchRunnableD(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Runnable runnable = (Runnable) this.first;
                androidx.recyclerview.widget.b.e(this.second);
                Intrinsics.checkNotNullParameter(runnable, "$command");
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 1:
                bc_2.L((AppLovinAdClickListener) this.first, (AppLovinAd) this.second);
                return;
            case 2:
                com.applovin.impl.sdk.g_2.a((com.applovin.impl.sdk.g_2) this.first, (View) this.second);
                return;
            case 3:
                // The argument order is reversed here: second is the Uri and goes first, while
                // first is the ImageView.
                ImageViewUtils.f((Uri) this.second, (ImageView) this.first);
                return;
            case 4:
                xq.a_2.e((xq.a_2) this.first, (l5_2) this.second);
                return;
            case 5:
                RTPStreaming.a((RTPStreaming) this.first, (CountDownLatch) this.second);
                return;
            case 6:
                Context context = (Context) this.first;
                String applicationId = (String) this.second;
                Intrinsics.checkNotNullParameter(context, "$applicationContext");
                Intrinsics.checkNotNullParameter(applicationId, "$applicationId");
                Sdk sdkInstance = Sdk.INSTANCE;
                sdkInstance.getClass();
                // The whole install report is skipped when CrashShield has disabled the Sdk
                // instance, so nothing is read or sent.
                if (!CrashShield.isDisabled(sdkInstance)) {
                    try {
                        try {
                            com.facebook.internal.a_2 cachedIdentifiers = com.facebook.internal.a_2.f;
                            com.facebook.internal.a_2 identifiers = com.facebook.internal.a_2.a_3.a(context);
                            SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", 0);
                            // The key is built per application, e.g. id "123" gives "ping123", so
                            // each app id keeps its own last-ping time.
                            String pingKey = Intrinsics.stringPlus("ping", applicationId);
                            // getLong returns 0 when the key is absent, which the later check
                            // treats as never pinged.
                            long lastPing = sharedPreferences.getLong(pingKey, 0L);
                            JSONObject jSONObject = null;
                            try {
                                HashMap typeMap = EventJson.TYPE_MAP;
                                jSONObject = EventJson.build(EventJson.EventType.MOBILE_INSTALL_EVENT, identifiers, DeviceIds.fromContext(context), Sdk.limitEventUsage(context), context);
                            } catch (JSONException jsonException) {
                                // The wrapped exception is caught by one of the enclosing
                                // handlers, so it never leaves run().
                                throw new SdkException("An error occurred while publishing install.", jsonException);
                            }
                            ScheduledThreadPoolExecutor executor = com.facebook.appevents.m_2.c;
                            String installReferrer = com.facebook.appevents.m_2.a_2.c();
                            // The referrer is optional; when it is null the event goes out without
                            // that key.
                            if (installReferrer != null) {
                                jSONObject.put("install_referrer", installReferrer);
                            }
                            // For id "123" this yields the path "123/activities".
                            String graphPath = String.format("%s/activities", Arrays.copyOf(new Object[]{applicationId}, 1));
                            Intrinsics.checkNotNullExpressionValue(graphPath, "java.lang.String.format(format, *args)");
                            // The request is built on every pass but executed only when no ping
                            // has been recorded.
                            GraphCall request = GraphCall.Factory.newPost(null, graphPath, jSONObject, null);
                            if (lastPing == 0) {
                                Object error = request.execute().error;
                                // The timestamp is written only after an error-free response, so a
                                // failed send leaves the key at 0 and a later run tries again.
                                if (error == null) {
                                    SharedPreferences.Editor edit = sharedPreferences.edit();
                                    edit.putLong(pingKey, System.currentTimeMillis());
                                    edit.apply();
                                    com.facebook.internal.v_2.a_2 logger = com.facebook.internal.v_2.d;
                                    LogBehavior behavior = LogBehavior.APP_EVENTS;
                                    String tag = Sdk.TAG;
                                    Intrinsics.checkNotNullExpressionValue(tag, "TAG");
                                    com.facebook.internal.v_2.a_2.a(behavior, tag, "MOBILE_APP_INSTALL has been logged");
                                    return;
                                }
                                return;
                            }
                            return;
                        } catch (Exception exception) {
                            e0 e0Var = e0.a;
                            return;
                        }
                    } catch (Throwable throwable) {
                        // Errors and other non-Exception throwables are reported to CrashShield
                        // rather than propagating out of run().
                        CrashShield.handleThrowable(sdkInstance, throwable);
                        return;
                    }
                }
                return;
            case 7:
                com.vungle.ads.p_2.c((com.vungle.ads.p_2) this.first, (m1_2) this.second);
                return;
            default:
                PayloadTask.deliver((PayloadTask) this.first, (Serializable) this.second);
                return;
        }
    }
}
