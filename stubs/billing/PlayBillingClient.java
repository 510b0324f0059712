// Stand-in for Play Billing's internal client (BillingClientImpl), under the name the tree uses and
// with the fields that MyApplication's inlined startConnection reads and writes. It never holds a
// connection to the store's service: the service can't be bound here, so setup ends in
// BILLING_UNAVAILABLE, and every other call answers SERVICE_DISCONNECTED, as the real client does
// while it is not connected. Nothing makes a purchase pass.
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;

public class PlayBillingClient extends BillingClient {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int connectionState;
    public ServiceConnection serviceConnection;
    public final Context context;
    public final String libraryVersion = "7.1.1";
    public final PendingPurchasesParams pendingPurchasesParams;
    public final PurchasesUpdatedListener purchasesListener;

    public PlayBillingClient(PendingPurchasesParams pendingPurchasesParams, Context context, PurchasesUpdatedListener purchasesListener) {
        this.pendingPurchasesParams = pendingPurchasesParams;
        this.context = context.getApplicationContext();
        this.purchasesListener = purchasesListener;
    }

    static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    static BillingResult unavailable() {
        return result(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    public void logSuccess(String record) {
        Log.v("BillingClient", record);
    }

    public void logFailure(String record) {
        Log.w("BillingClient", record);
    }

    @Override
    public boolean isReady() {
        return connectionState == 2;
    }

    @Override
    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Calls the listener with BILLING_UNAVAILABLE at once, on the caller's thread, and never
     * binds; the public client binds to the store's billing service and reports setup when that
     * binding succeeds or fails.
     */
    @Override
    public void startConnection(BillingClientStateListener listener) {
        connectionState = 0;
        listener.onBillingSetupFinished(unavailable());
    }

    /**
     * Only marks the client closed (3); unlike the public client, it does not unbind
     * serviceConnection.
     */
    @Override
    public void endConnection() {
        connectionState = 3;
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = disconnected();
        new Handler(Looper.getMainLooper()).post(() -> purchasesListener.onPurchasesUpdated(result, null));
        return result;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return disconnected();
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity, AlternativeBillingOnlyInformationDialogListener listener) {
        return disconnected();
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener listener) {
        return disconnected();
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
        return disconnected();
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(disconnected());
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(disconnected(), params.getPurchaseToken());
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener listener) {
        listener.onAlternativeBillingOnlyTokenResponse(disconnected(), null);
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener) {
        listener.onExternalOfferReportingDetailsResponse(disconnected(), null);
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
        listener.onBillingConfigResponse(disconnected(), null);
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener) {
        listener.onAlternativeBillingOnlyAvailabilityResponse(disconnected());
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener) {
        listener.onExternalOfferAvailabilityResponse(disconnected());
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        listener.onProductDetailsResponse(disconnected(), Collections.emptyList());
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        listener.onPurchaseHistoryResponse(disconnected(), null);
    }

    @Override
    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener listener) {
        listener.onPurchaseHistoryResponse(disconnected(), null);
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(disconnected(), Collections.emptyList());
    }

    @Override
    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(disconnected(), Collections.emptyList());
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(disconnected(), null);
    }
}
