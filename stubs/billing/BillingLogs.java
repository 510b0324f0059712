// Stand-in for Play Billing's internal log-record builders, under the name the tree uses: each
// record is a line of text that PlayBillingClient.logSuccess/logFailure writes to the log.
package billing;

import com.android.billingclient.api.BillingResult;

public final class BillingLogs {

    private BillingLogs() {
    }

    public static String success(int apiCall) {
        return "success api=" + apiCall;
    }

    public static String failure(int reason, int apiCall, BillingResult result) {
        return "failure reason=" + reason + " api=" + apiCall + " code=" + result.getResponseCode() + " " + result.getDebugMessage();
    }
}
