package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub;

import listeners.IapDialogListener;

/**
 * Keeps the activity it was built for. AdConfig holds it as purchaseListener.
 */
public final class IAPActivityListener implements IapDialogListener {

    public final IAPActivity activity;

    public IAPActivityListener(IAPActivity activity) {
        this.activity = activity;
    }
}
