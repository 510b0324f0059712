package dialog;

import app.dialog.SubSuccessDialog;

/**
 * Listener of the purchase-success dialog.
 */
public interface DialogListener extends SubSuccessDialog.SubSuccessListener {
}
