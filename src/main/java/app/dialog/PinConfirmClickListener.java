/*
 * Sends the PIN typed into a SonyPinDialog to the IP address of the controller's current device
 * through ApiClient. PinConnectCallback handles the result.
 */
package app.dialog;

import android.view.View;

import com.connectsdk.TVConnectController;

import app.network.ApiClient;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final SonyPinDialog dialog;

    public PinConfirmClickListener(SonyPinDialog pinCodeDialog) {
        this.dialog = pinCodeDialog;
    }

    public final void onClick(View view) {
        // The PIN text and the IP address are read at click time, so the controller must already
        // hold a connectable device.
        ApiClient.instance.connectWithPin(
                dialog.activity,
                dialog.pinInput.getText().toString(),
                TVConnectController.getInstance().getConnectableDevice().getIpAddress(),
                new PinConnectCallback(this));
    }
}
