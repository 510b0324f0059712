/*
 * Holds the billing client and caches product details and purchase state for the rest of the app.
 * Once subsProducts and inAppProducts are set and billingClient connects with setupListener, a
 * successful setup queries owned purchases and both detail lists; the details land in the two maps
 * that purchase() reads. purchasesListener and the owned-purchase query both feed handlePurchases,
 * which sets the purchase flags and acknowledges new purchases. The flags only ever turn on within
 * a process.
 */
package config;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listeners.IapDialogListener;

/**
 * Purchase state of the app and its Play Billing plumbing. The app counts as purchased only once
 * the store reports a purchased product (a purchase update or the owned-purchases query after
 * setup); until then every ad gate stays on. isPurchased, adsDisabled, adsRemoved, adEnabled and
 * skipRewardDialog all hold that one state.
 */
public final class AdConfig {
    private static final String TAG = "AdConfig";
    private static AdConfig instance;

    public boolean isPurchased = false;
    public boolean adsDisabled = false;
    public boolean adsRemoved = false;
    public boolean adEnabled = false;
    public boolean skipRewardDialog = false;

    /**
     * Switch of casting online photos; not tied to a purchase.
     */
    public boolean castEnabled = true;

    /**
     * Product lists queried on setup; they must be set before billing connects, or the detail maps
     * stay empty.
     */
    public List<QueryProductDetailsParams.Product> subsProducts;
    public List<QueryProductDetailsParams.Product> inAppProducts;
    /**
     * Filled from async detail callbacks; synchronized maps, so those puts and the reads in
     * purchase() each take the map's lock.
     */
    public final Map<String, ProductDetails> subsProductDetails = Collections.synchronizedMap(new HashMap<>());
    public final Map<String, ProductDetails> inAppProductDetails = Collections.synchronizedMap(new HashMap<>());

    public BillingClient billingClient;

    /**
     * Listener of the purchase screen that is open, if any; told when a purchase update completes a
     * purchase.
     */
    public IapDialogListener purchaseListener;

    /**
     * Only an OK result with a list counts; a pending purchase does not fire onPurchaseSuccess.
     */
    public final PurchasesUpdatedListener purchasesListener = (result, purchases) -> {
        Log.d(TAG, "onPurchasesUpdated: " + result.getResponseCode());
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            if (handlePurchases(purchases) && purchaseListener != null) {
                purchaseListener.onPurchaseSuccess();
            }
        }
    };

    public final BillingClientStateListener setupListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult result) {
            Log.d(TAG, "onBillingSetupFinished: " + result.getResponseCode() + " " + result.getDebugMessage());
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                queryOwnedPurchases();
                queryProductDetails(BillingClient.ProductType.SUBS, subsProducts, subsProductDetails);
                queryProductDetails(BillingClient.ProductType.INAPP, inAppProducts, inAppProductDetails);
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            Log.d(TAG, "onBillingServiceDisconnected");
        }
    };

    private AdConfig() {
    }

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * One Product per id, all of the given type, in id order; an empty id list gives an empty
     * list, which queryProductDetails skips.
     */
    public static List<QueryProductDetailsParams.Product> createProductList(String productType, List<String> productIds) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build());
        }
        return products;
    }

    public List<QueryProductDetailsParams.Product> getSubscriptionProducts() {
        return subsProducts;
    }

    public Map<String, ProductDetails> getSubscriptionDetails() {
        return subsProductDetails;
    }

    /**
     * Starts the store's purchase flow for a product whose details the store has returned; a
     * subscription uses its last offer. Without details or a client nothing starts.
     */
    public void purchase(Activity activity, String productId) {
        // In-app details are looked up first, so an id present in both maps is bought as an in-app
        // product.
        ProductDetails details = inAppProductDetails.get(productId);
        String offerToken = null;
        if (details == null) {
            details = subsProductDetails.get(productId);
            if (details != null) {
                List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
                if (offers == null || offers.isEmpty()) {
                    details = null;
                } else {
                    // With offers [A, B, C] the token of C is used; a subscription with no offers
                    // is handled as if it had no details.
                    offerToken = offers.get(offers.size() - 1).getOfferToken();
                }
            }
        }
        // Without the store's details there is nothing to build a flow from; the method returns
        // after logging, and callers get no error.
        if (details == null || billingClient == null) {
            Log.w(TAG, "purchase: no product details for " + productId);
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        if (offerToken != null) {
            params.setOfferToken(offerToken);
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build()))
                .build();
        // The flow's outcome arrives later through purchasesListener; the launch result is only
        // logged.
        BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
        Log.d(TAG, "launchBillingFlow: " + result.getResponseCode());
    }

    /**
     * Queries in-app and subscription purchases as two independent async calls; each OK result may
     * turn the flags on, and a failed one changes nothing.
     */
    private void queryOwnedPurchases() {
        if (billingClient == null) {
            return;
        }
        for (String type : new String[]{BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS}) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), (result, purchases) -> {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchases(purchases);
                }
            });
        }
    }

    /**
     * Returns early when there is no client or nothing to ask for. Each returned product is stored
     * under its id, replacing an older entry; a failed query leaves the map as it was.
     */
    private void queryProductDetails(String type, List<QueryProductDetailsParams.Product> products, Map<String, ProductDetails> into) {
        if (billingClient == null || products == null || products.isEmpty()) {
            return;
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (result, detailsList) -> {
            Log.d(TAG, "product details " + type + ": " + result.getResponseCode());
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && detailsList != null) {
                for (ProductDetails details : detailsList) {
                    into.put(details.getProductId(), details);
                }
            }
        });
    }

    /** Returns whether any of the purchases is completed. */
    private boolean handlePurchases(List<Purchase> purchases) {
        boolean purchased = false;
        for (Purchase purchase : purchases) {
            // Pending and unspecified purchases are skipped; they neither unlock the app nor get
            // acknowledged.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            purchased = true;
            setPurchased(true);
            // Play Billing refunds purchases left unacknowledged, so each new one is acknowledged
            // here; the acknowledgement result is only logged.
            if (!purchase.isAcknowledged() && billingClient != null) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        result -> Log.d(TAG, "acknowledgePurchase: " + result.getResponseCode()));
            }
        }
        return purchased;
    }

    /**
     * Called only with true in this class, so the five flags move together and never turn back
     * off.
     */
    private void setPurchased(boolean purchased) {
        isPurchased = purchased;
        adsDisabled = purchased;
        adsRemoved = purchased;
        adEnabled = purchased;
        skipRewardDialog = purchased;
    }
}
