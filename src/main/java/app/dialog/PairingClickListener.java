/*
 * One class handles both pairing alert buttons: the kind given at construction picks which
 * callback of the dialog's listener runs, and the dialog is dismissed afterwards.
 */
package app.dialog;

import android.view.View;

/** The buttons of the pairing alert: kind 1 = cancel, kind 2 = OK (pair). Both close it. */
public final class PairingClickListener implements View.OnClickListener {
    public final PairingAlertDialog dialog;
    public final int kind;

    public PairingClickListener(PairingAlertDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only kind 2 pairs; any other value, not just 1, is treated as cancel.
        if (kind == 2) {
            dialog.listener.onPair();
        } else {
            dialog.listener.onCancel();
        }
        // Dismissal comes after the callback, so the listener runs while the dialog is still
        // showing.
        dialog.dismiss();
    }
}
