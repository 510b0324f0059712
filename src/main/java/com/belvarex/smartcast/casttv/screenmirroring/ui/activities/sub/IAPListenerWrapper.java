/*
 * Given to SubSuccessDialog as its DialogListener, this holds the IAPActivityListener that opened
 * the dialog.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub;

import dialog.DialogListener;

public final class IAPListenerWrapper implements DialogListener {
    public final IAPActivityListener listener;

    public IAPListenerWrapper(IAPActivityListener listener) {
        this.listener = listener;
    }
}
