/*
 * When invoked, opens the Wi-Fi Display settings of the fragment held by the given reward-dialog
 * listener, and returns null.
 */
package screen.mirror.ui;

import functions.Invokable;

public final class WifiSettingsAction implements Invokable {
    public final MirrorSettingsFragment.SettingsDialogListener listener;
    public WifiSettingsAction(MirrorSettingsFragment.SettingsDialogListener listener) {
        this.listener = listener;
    }
    @Override
    public final Object invoke() {
        MirrorSettingsFragment fragment = listener.fragment;
        fragment.openWifiDisplaySettings();
        return null;
    }
}
