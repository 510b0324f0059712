/*
 * The PIN dialog's cancel button calls the dialog's listener and then closes the dialog.
 */
package listeners;

import android.view.View;

import app.dialog.PinCodeDialog;

/** Cancel of the PIN dialog: tells the listener and closes. */
public final class PinCancelClickListener implements View.OnClickListener {
    public final PinCodeDialog dialog;
    public final int kind;

    public PinCancelClickListener(PinCodeDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The listener is told before the dialog is dismissed.
        dialog.listener.onCancel();
        dialog.dismiss();
    }
}
