/*
 * Dispatches clicks to remote-control actions, and the target's type depends on the action code.
 * Codes 0–5 expect a RemoteFragment, while the default expects an IAPActivity and opens a fixed
 * web address through a VIEW intent. Device actions fetch the connected device from the
 * TVConnectController singleton; when none is usable they open the fragment's search screen
 * instead, and exceptions are printed and dropped. Code 2 does not set mute directly but asks the
 * device for its mute state and hands the reply to a MuteToggleListener.
 */
package app.remote;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.VolumeControl;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub.IAPActivity;

import util.ActivityLauncher;

public final class PowerKeyClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Object so the same class serves fragment and activity buttons; the cast in each branch
     * throws ClassCastException if code and target type don't match.
     */
    public final Object target;

    public PowerKeyClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                RemoteFragment fragment = (RemoteFragment) this.target;
                try {
                    // Power skips the 100 ms vibration used by the other device branches and needs
                    // only isConnected, not j1_2.d.
                    if (TVConnectController.getInstance().isConnected()) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class)
                                .power(null);
                    } else {
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                RemoteFragment fragment = (RemoteFragment) this.target;
                try {
                    // Channel down checks only isConnected, unlike the mute branch below, which
                    // also requires j1_2.d.
                    ActivityLauncher.vibrate(fragment.requireContext(), 100);
                    if (TVConnectController.getInstance().isConnected()) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(TVControl.class)
                                .channelDown(null);
                    } else {
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                RemoteFragment fragment = (RemoteFragment) this.target;
                try {
                    ActivityLauncher.vibrate(fragment.requireContext(), 100);
                    if (TVConnectController.getInstance().isConnected()
                            && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                        // getMute does not return the state here; the reply is handled by
                        // MuteToggleListener, which is built without the fragment, and this click
                        // returns right away.
                        TVConnectController.getInstance().getConnectableDevice().getCapability(VolumeControl.class)
                                .getMute(new MuteToggleListener());
                    } else {
                        fragment.openSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 3: {
                RemoteFragment fragment = (RemoteFragment) this.target;
                ActivityLauncher.vibrate(fragment.requireContext(), 100);
                // Shows only alternatePanel of the control layout; the main and additional panels
                // are hidden together, so this branch leaves just one of the three visible.
                fragment.binding.controlLayout.mainPanel.setVisibility(View.GONE);
                fragment.binding.controlLayout.alternatePanel.setVisibility(View.VISIBLE);
                fragment.binding.controlLayout.additionalPanel.setVisibility(View.GONE);
                return;
            }
            case 4: {
                RemoteFragment fragment = (RemoteFragment) this.target;
                // Text codes get no vibration or connection check in this listener.
                fragment.sendText("KEYCODE_ESCAPE");
                return;
            }
            case 5:
                ((RemoteFragment) this.target).launchApp("AAAAAQAAAAEAAAAEAw==");
                return;
            default: {
                // Any code outside 0–5 needs an IAPActivity target, which serves as the Context
                // whose startActivity opens the address.
                Context context = (IAPActivity) this.target;
                // The address goes to whatever app handles VIEW intents; if none does,
                // startActivity throws ActivityNotFoundException, which this branch does not
                // catch.
                context.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://docs.example/policy")));
                return;
            }
        }
    }
}
