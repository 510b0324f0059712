/*
 * Maps one click to a RemoteFragment action, or to a handler on another object, chosen by the
 * integer code given at construction. Each case casts the untyped target to what it needs. Case 2
 * follows the vibrate, check connection, then send-or-search pattern through the
 * TVConnectController singleton, logging any exception. The other cases delegate to a single
 * RemoteFragment method or to a static call.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;

public final class RemoteActionClickListener2 implements View.OnClickListener {
    public final int action;
    /**
     * Held as Object because the default case needs a different type than cases 0–6. A mismatch
     * with action throws ClassCastException at click time.
     */
    public final Object target;

    public RemoteActionClickListener2(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                RemoteFragment remoteFragment = (RemoteFragment) obj;
                remoteFragment.sendKeypress(KeypressKeyValues.VOLUME_DOWN);
                return;
            case 1:
                RemoteFragment remoteFragment2 = (RemoteFragment) obj;
                remoteFragment2.sendVoiceQuery("input keyevent 4");
                return;
            case 2:
                RemoteFragment remoteFragment3 = (RemoteFragment) obj;
                // Vibration comes before the connection check, so feedback happens on both paths.
                // The NUM_6 key is sent only when connected and j1_2.d accepts the device;
                // otherwise search opens.
                try {
                    ActivityLauncher.vibrate(remoteFragment3.requireContext(), 100);
                    if (TVConnectController.getInstance().isConnected() && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class).sendKeyCode(KeyControl.mNumKeyCode.NUM_6, null);
                        return;
                    } else {
                        remoteFragment3.openSearch();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                RemoteFragment remoteFragment4 = (RemoteFragment) obj;
                // Unlike case 2, there is no vibration or connection check here;
                // RemoteFragment.togglePower handles the whole action.
                remoteFragment4.togglePower();
                return;
            case 4:
                RemoteFragment remoteFragment5 = (RemoteFragment) obj;
                remoteFragment5.sendText("KEYCODE_PROG_BLUE");
                return;
            case 5:
                RemoteFragment remoteFragment6 = (RemoteFragment) obj;
                remoteFragment6.launchApp("AAAAAQAAAAEAAAAQAw==");
                return;
            case 6:
                RemoteFragment remoteFragment7 = (RemoteFragment) obj;
                remoteFragment7.launchApp("AAAAAgAAAJcAAAAkAw==");
                return;
            default:
                // Every code outside 0–6 comes here, passing the cast target and the clicked view
                // to the static b method.
                com.applovin.impl.mediation.debugger.ui.testmode.a_2.b((com.applovin.impl.mediation.debugger.ui.testmode.a_2) obj, view);
                return;
        }
    }
}
