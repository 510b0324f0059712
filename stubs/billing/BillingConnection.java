// Stand-in for Play Billing's internal service connection, under the name the tree uses. The
// store's billing service can't be used here, so a connection that does come up ends setup in
// BILLING_UNAVAILABLE; a lost one is reported as disconnected.
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingClientStateListener;

public class BillingConnection implements ServiceConnection {
    private final PlayBillingClient client;
    private final BillingClientStateListener listener;

    public BillingConnection(PlayBillingClient client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /**
     * Ends setup as unavailable and leaves the state disconnected, where the public client starts
     * using the bound billing service.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.connectionState = 0;
        listener.onBillingSetupFinished(PlayBillingClient.unavailable());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.connectionState = 0;
        listener.onBillingServiceDisconnected();
    }
}
