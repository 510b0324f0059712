/*
 * The PIN dialog's OK button calls the dialog's listener and then closes the dialog.
 */
package listeners;

import android.view.View;

import app.dialog.PinCodeDialog;

/** OK of the PIN dialog: hands over to the listener (the PIN is in dialog.pinInput) and closes. */
public final class PinOkClickListener implements View.OnClickListener {
    public final PinCodeDialog dialog;
    public final int kind;

    public PinOkClickListener(PinCodeDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // onNext runs before dismiss, so the listener can still read the entered PIN.
        dialog.listener.onNext();
        dialog.dismiss();
    }
}
