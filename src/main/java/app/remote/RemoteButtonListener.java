/*
 * Handles a click on one remote button, with the command chosen by the action code given at
 * construction. Each case hands off to a RemoteFragment method, which vibrates, checks the
 * connection and falls back to the search screen, except code 2, which drives KeyControl itself.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;

import util.ActivityLauncher;

public final class RemoteButtonListener implements View.OnClickListener{
    public final RemoteFragment fragment;

    /**
     * Selects the switch case in onClick; RemoteFragment passes 0 to binding.t, 1 to binding.r, 2
     * to binding.s, 3 and 4 to binding.v and 5 to binding.u, and 5 lands in the default case.
     */
    public final int action;

    public RemoteButtonListener(RemoteFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Hides two views of binding.t and shows a third; code 0 sends no command to the
                // TV.
                fragment.binding.t.r.setVisibility(View.GONE);
                fragment.binding.t.B.setVisibility(View.GONE);
                fragment.binding.t.N.setVisibility(View.VISIBLE);
                break;
            case 1:
                fragment.sendVoiceQuery("input keyevent 90");
                break;
            case 2:
                try {
                    ActivityLauncher.vibrate(fragment.requireContext(), 100);
                    // Yellow is sent only when a device is connected and j1_2.d accepts it;
                    // otherwise the search screen opens, and any exception is printed rather than
                    // rethrown.
                    if (TVConnectController.getInstance().isConnected()
                            && j1_2.d(
                            TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance()
                                .getConnectableDevice()
                                .getCapability(KeyControl.class).yellow(null);
                    } else {
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                fragment.sendText("KEYCODE_0");
                break;
            case 4:
                fragment.sendText("KEYCODE_CHANNEL_DOWN");
                break;
            default:
                fragment.launchApp("AAAAAQAAAAEAAAAJAw==");
        }

    }
}
