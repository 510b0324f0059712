/*
 * Receives the outcome of ApiClient.connect for the remote screen. Only onFailure acts, by opening
 * the Sony PIN dialog; success and cancel do nothing.
 */
package app.remote;

import app.dialog.SonyPinDialog;
import app.network.ApiClient;

/**
 * Outcome of connecting the Sony remote: when the TV refuses (it then shows a PIN), the PIN dialog
 * opens so the user can type it.
 */
public final class ConnectionErrorCallback implements ApiClient.ConnectionCallback {
    public final RemoteFragment fragment;

    public ConnectionErrorCallback(RemoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
        // requireActivity throws when the fragment is detached, so a failure that arrives after
        // the user has left is ignored.
        if (fragment.isAdded()) {
            new SonyPinDialog(fragment.requireActivity()).show();
        }
    }

    @Override
    public void onCancel() {
    }
}
