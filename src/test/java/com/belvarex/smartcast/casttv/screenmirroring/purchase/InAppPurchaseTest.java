/*
 * Drives IAPActivity under Robolectric and checks what a purchase attempt changes in the AdConfig
 * singleton. The first test waits for billing setup to finish with BILLING_UNAVAILABLE, picks the
 * monthly plan and presses continue, then expects only a log line and no change of state. The
 * second test calls the billing client's PurchasesUpdatedListener by hand, first with a Purchase
 * whose purchaseState is 4 and then with one whose purchaseState is 0. AdConfig is one instance
 * shared by every test, so the @After method resets its purchase flags to keep a purchase from one
 * test out of the next.
 */
package com.belvarex.smartcast.casttv.screenmirroring.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.dialog.SubSuccessDialog;
import billing.PlayBillingClient;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub.IAPActivity;
import config.AdConfig;
import java.time.Duration;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The purchase screen as MainActivity's premium button opens it, with the store unavailable; a
 * purchase update comes only from the test's own call to the billing client's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {

    /**
     * Scans every message that ShadowLog captured under the tag and returns true on the first one
     * containing text as a substring; a tag with no captured messages gives false.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /**
     * Runs create, start and resume through setup(), with the key_tracking_screen_from extra set
     * to MainActivity, and returns the live activity.
     */
    private static IAPActivity openPurchaseScreen() {
        return Robolectric.buildActivity(IAPActivity.class,
                new Intent().putExtra("key_tracking_screen_from", "MainActivity")).setup().get();
    }

    /**
     * The second test sets isPurchased, and AdConfig.getInstance returns the same object across
     * tests, so without this reset a later test would start out purchased.
     */
    @After
    public void forgetThePurchase() {
        AdConfig config = AdConfig.getInstance();
        // The chained assignment evaluates right to left, so all five fields end up false.
        config.isPurchased = config.adsDisabled = config.adsRemoved = config.adEnabled = config.skipRewardDialog = false;
    }

    /**
     * Robolectric's drawable shadow records the resource id the drawable was created from; this
     * lets the radio icons be compared with ic_circle_on and ic_circle_off by id.
     */
    private static int drawableOf(IAPActivity iap, int id) {
        return shadowOf(((ImageView) iap.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void buyingWithTheStoreUnavailableLeavesTheAppUnpaid() {
        IAPActivity iap = openPurchaseScreen();
        // One second of main-looper time lets the billing setup callback run and log its response
        // code before readiness is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(logged("AdConfig", "onBillingSetupFinished: " + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE));
        assertFalse(AdConfig.getInstance().billingClient.isReady());

        // Both plans are shown; without store details their prices are blank.
        assertEquals(View.VISIBLE, iap.findViewById(R.id.layout_monthly).getVisibility());
        assertEquals(View.VISIBLE, iap.findViewById(R.id.layout_life_time).getVisibility());
        // With no product details loaded, each price label is the format string filled with a
        // blank price, so the expected text is built the same way.
        assertEquals(iap.getString(R.string.month, ""), ((TextView) iap.findViewById(R.id.text_price_monthly)).getText().toString());
        assertEquals(iap.getString(R.string.just_forever, ""), ((TextView) iap.findViewById(R.id.text_price_lifetime)).getText().toString());

        iap.findViewById(R.id.layout_monthly).performClick();
        assertEquals(R.drawable.ic_circle_on, drawableOf(iap, R.id.check_monthly));
        assertEquals(R.drawable.ic_circle_off, drawableOf(iap, R.id.check_lifetime));
        // Continue with monthly selected tries to buy monthly.trial3days; with no details loaded,
        // the attempt ends at a log line, so no success dialog appears, the flags stay false and
        // the screen stays open.
        iap.findViewById(R.id.layout_text_continue).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(logged("AdConfig", "purchase: no product details for monthly.trial3days"));
        AdConfig config = AdConfig.getInstance();
        assertFalse(config.isPurchased);
        assertFalse(config.adsDisabled);
        assertFalse(config.skipRewardDialog);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(iap.isFinishing());
    }

    @Test
    public void aPurchaseTheStoreCompletesShowsTheSuccessDialogAPendingOneDoesNot() throws Exception {
        IAPActivity iap = openPurchaseScreen();
        // The listener that MyApplication gave the billing client, as the store would call it.
        PurchasesUpdatedListener store = ((PlayBillingClient) AdConfig.getInstance().billingClient).purchasesListener;
        // Both updates arrive with the same OK result, so only the purchaseState inside the
        // purchase JSON differs between them.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

        // The first Purchase, with purchaseState 4, must change nothing. The second, with the same
        // product and token but purchaseState 0, must mark the app purchased.
        store.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(
                "{\"productId\":\"screenmirroring.lifetime\",\"purchaseToken\":\"t1\",\"purchaseState\":4}", "")));
        // Idling runs whatever the listener posted to the main thread, so the assertions below see
        // its outcome.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdConfig.getInstance().isPurchased);
        assertNull(ShadowDialog.getLatestDialog());

        store.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(
                "{\"productId\":\"screenmirroring.lifetime\",\"purchaseToken\":\"t1\",\"purchaseState\":0}", "")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdConfig.getInstance().isPurchased);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SubSuccessDialog);
        assertTrue(dialog.isShowing());

        // Okay on the success dialog both dismisses it and finishes the purchase screen.
        dialog.findViewById(R.id.btn_okay).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(iap.isFinishing());
    }
}
