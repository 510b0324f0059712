/*
 * Runs one remote or navigation action per click, chosen by a fixed code, on a target whose type
 * depends on that code. Codes 0–5 cast the target to RemoteFragment and send a keypress, a
 * keyevent string, a volume-up command, a key name or an app launch. Any other code casts it to
 * PermissionActivity and calls navigateToMain.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.VolumeControl;
import com.jaku.core.KeypressKeyValues;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.permission.PermissionActivity;

import util.ActivityLauncher;

public final class SelectKeyClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public SelectKeyClickListener(Object t, int action) { this.action = action; this.target = t; }
    @Override public final void onClick(View v) {
        switch (action) {
            // Written first but reached only for codes outside 0–5; it returns, while the numbered
            // cases break to the same end of the method.
            default: {
                PermissionActivity activity=(PermissionActivity)target;
                activity.navigateToMain();
                return;
            }
            case 0: ((RemoteFragment)target).sendKeypress(KeypressKeyValues.SELECT); break;
            case 1: ((RemoteFragment)target).sendVoiceQuery("input keyevent 23"); break;
            // Volume up needs a connected device that j1_2.d accepts, otherwise search opens;
            // exceptions are printed, so a failed call shows nothing beyond the vibration.
            case 2: { RemoteFragment f = (RemoteFragment)target; try { ActivityLauncher.vibrate(f.requireContext(),100); if(TVConnectController.getInstance().isConnected() && j1_2.d(TVConnectController.getInstance().getConnectableDevice())){ TVConnectController.getInstance().getConnectableDevice().getCapability(VolumeControl.class).volumeUp(null);} else f.openSearch(); } catch(Exception e){e.printStackTrace();} break; }
            case 3: { RemoteFragment f=(RemoteFragment)target; f.sendText("KEYCODE_2"); break; }
            case 4: { RemoteFragment f=(RemoteFragment)target; f.sendText("KEYCODE_POWER"); break; }
            case 5: ((RemoteFragment)target).launchApp("AAAAAQAAAAEAAAABAw=="); break;
        }
    }
}
