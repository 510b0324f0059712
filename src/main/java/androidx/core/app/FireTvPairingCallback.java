/*
 * Handles one pairing result: it dismisses the dialog if it is still showing and, only on failure,
 * starts the guide activity from the dialog's own context.
 */
package androidx.core.app;

import android.app.Dialog;
import android.content.Intent;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.remote.GuideFireTVActivity;

import app.pairing.PairingCallback;

/**
 * The app's Fire TV pairing callback: closes the "connecting" dialog; when pairing failed it
 * opens the guide to allowing ADB debugging on the TV.
 */
public final class FireTvPairingCallback implements PairingCallback {
    private final Dialog dialog;

    public FireTvPairingCallback(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPairingResult(boolean paired) {
        // The check keeps a result that arrives after the dialog was closed from dismissing it
        // again.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!paired) {
            dialog.getContext().startActivity(new Intent(dialog.getContext(), GuideFireTVActivity.class));
        }
    }
}
