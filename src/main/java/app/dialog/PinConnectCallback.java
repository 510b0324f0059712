/*
 * Ends the PIN flow. Success closes the dialog; failure shows a short toast and then closes it.
 * Cancel does nothing, so the dialog stays open.
 */
package app.dialog;

import android.widget.Toast;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import app.network.ApiClient;

public final class PinConnectCallback implements ApiClient.ConnectionCallback {
    public final PinConfirmClickListener confirmListener;

    public PinConnectCallback(PinConfirmClickListener pinConfirmClickListener) {
        this.confirmListener = pinConfirmClickListener;
    }

    @Override
    public final void onSuccess() {
        this.confirmListener.dialog.dismiss();
    }

    @Override
    public final void onFailure() {
        // The toast uses the dialog's activity both as its context and for the string lookup.
        Toast.makeText(
                        this.confirmListener.dialog.activity,
                        this.confirmListener.dialog.activity.getString(R.string.fail_connect_sony),
                        Toast.LENGTH_SHORT)
                .show();
        this.confirmListener.dialog.dismiss();
    }

    @Override
    public final void onCancel() {
    }
}
