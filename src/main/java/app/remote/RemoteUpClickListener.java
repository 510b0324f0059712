/*
 * Click handler whose owner is held as View.OnCreateContextMenuListener and cast per case, either
 * to RemoteFragment or to RatingDialog. Actions 0 to 6 treat the owner as a RemoteFragment: they
 * forward one key value, shell event, key code or encoded command, or call back on the connected
 * device's KeyControl. Any other action treats the owner as a RatingDialog, clears its rating flag
 * and closes it.
 */
package app.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;
import app.dialog.RatingDialog;

public final class RemoteUpClickListener implements View.OnClickListener {
    // Selects which button this shared listener handles; the default case belongs to the rating dialog.
    public final int                               action;
    public final View.OnCreateContextMenuListener owner;

    /**
     * The action must match the owner's type, because each case casts the owner and a cast to a
     * type it is not throws ClassCastException at click time.
     */
    public RemoteUpClickListener(View.OnCreateContextMenuListener owner, int action) {
        this.action = action;
        this.owner  = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ((RemoteFragment) this.owner).sendKeypress(KeypressKeyValues.UP);
                return;
            }
            case 1: {
                ((RemoteFragment) this.owner).sendShellCommand("input keyevent 22");
                return;
            }
            case 2: {
                final RemoteFragment remoteFragment = (RemoteFragment) this.owner;
                try {
                    ActivityLauncher.vibrate(
                            remoteFragment.requireContext(),
                            100
                    );

                    // Both the connection test and j1_2.d must pass; otherwise
                    // handleUnsupportedDevice runs after the vibration.
                    if (
                            TVConnectController.getInstance().isConnected() && j1_2.d(
                                    TVConnectController.getInstance().
                                            getConnectableDevice()
                            )
                    ) {
                        TVConnectController
                                .getInstance()
                                .getConnectableDevice()
                                .getCapability(KeyControl.class)
                                .back(null);
                    }
                    else {
                        remoteFragment.handleUnsupportedDevice();
                    }

                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            case 3: {
                ((RemoteFragment) this.owner).sendKeyCode("KEYCODE_DPAD_RIGHT");
                return;
            }
            case 4: {
                ((RemoteFragment) this.owner).sendKeyCode("KEY_APP_LIST");
                return;
            }
            case 5: {
                ((RemoteFragment) this.owner).sendEncodedCommand("AAAAAQAAAAEAAAAzAw==");
                return;
            }
            case 6: {
                ((RemoteFragment) this.owner).sendEncodedCommand("AAAAAQAAAAEAAAAUAw==");
                return;
            }
            default: {
                final RatingDialog ratingDialog = (RatingDialog) this.owner;

                // Writes RATED=false to the private "data" preferences. apply saves
                // asynchronously, so the dismiss right after does not wait for the disk write.
                SharedPreferences.Editor edit = ratingDialog
                        .getContext()
                        .getSharedPreferences(
                                "data",
                                Context.MODE_PRIVATE
                        ).edit();
                edit.putBoolean("RATED", false);
                edit.apply();
                ratingDialog.dismiss();
            }
        }

    }
}
