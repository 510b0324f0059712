package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub;

import app.dialog.SubSuccessDialog;
import listeners.IapDialogListener;

/**
 * Keeps the activity it was built for. AdConfig holds it as purchaseListener.
 */
public final class IAPActivityListener implements IapDialogListener {

    public final IAPActivity activity;

    public IAPActivityListener(IAPActivity activity) {
        this.activity = activity;
    }

    /** A purchase went through: thank the user; Okay then closes the purchase screen. */
    @Override
    public void onPurchaseSuccess() {
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                new SubSuccessDialog(activity, new IAPListenerWrapper(this)).show();
            }
        });
    }
}
