/*
 * Maps a click to one of six key commands chosen by the action code, so one class serves the
 * matching button on every remote panel of RemoteFragment. Connection checks, fallback to search
 * and failures are left to the fragment's methods, except for code 2, which calls KeyControl
 * itself.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;

public final class RemoteKeyListener implements View.OnClickListener{
    public final RemoteFragment fragment;

    /**
     * RemoteFragment passes 0 for binding.t, 1 for binding.r, 2 for binding.s, 3 and 4 for two
     * binding.v buttons and 5 for binding.u, which takes the default case.
     */
    public final int action;

    public RemoteKeyListener(RemoteFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                fragment.sendKeypress(KeypressKeyValues.INFO);
                break;
            case 1:
                fragment.sendVoiceQuery("input keyevent 23");
                break;
            case 2:
                try {
                    ActivityLauncher.vibrate(fragment.requireContext(), 100);
                    // Both checks must pass before blue is sent; otherwise search opens, and any
                    // exception thrown here is printed, not rethrown.
                    if (TVConnectController.getInstance().isConnected()
                            && j1_2.d(
                            TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance()
                                .getConnectableDevice()
                                .getCapability(KeyControl.class).blue(null);
                    } else {
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                fragment.sendText("KEYCODE_1");
                break;
            case 4:
                fragment.sendText("KEYCODE_HOME");
                break;
            default:
                fragment.launchApp("AAAAAQAAAAEAAAAAAw==");


        }

    }
}
