/*
 * Dispatches a click to one of several remote-control actions chosen by a fixed integer code given
 * at construction. Codes 0–6 expect the target to be a RemoteFragment and call its helpers or the
 * TVConnectController singleton; any other code treats the target as an ActionItem and runs it.
 * Device commands are sent only when isConnected and j1_2.d both pass, otherwise the fragment's
 * search screen opens, and exceptions are printed rather than propagated.
 */
package app.remote;

import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.TVControl;
import com.jaku.core.KeypressKeyValues;

import util.ActivityLauncher;
import widget.ActionItem;

public final class ChannelPadClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor and never changed, so one instance serves one button.
     */
    public final int action;
    /**
     * Typed as Object because the default branch casts it to ActionItem while codes 0–6 cast it to
     * RemoteFragment; a mismatched pair throws ClassCastException on click.
     */
    public final Object target;
    public ChannelPadClickListener(Object t, int action) { this.action = action; this.target = t; }
    @Override public final void onClick(View v) {
        switch (action) {
            default: ((ActionItem)target).runAction(); return;
            case 0: ((RemoteFragment)target).sendKeypress(KeypressKeyValues.CHANNELDOWN); return;
            // Restores the main remote panel and hides the alternate one after a 100 ms vibration.
            case 1: { RemoteFragment f=(RemoteFragment)target; ActivityLauncher.vibrate(f.requireContext(),100); f.binding.remoteLayout.mainPanel.setVisibility(View.VISIBLE); f.binding.remoteLayout.altPanel.setVisibility(View.GONE); return; }
            // Sends the number 0 key only when connected and j1_2.d accepts the device, otherwise
            // opens search; any exception, such as from a missing capability, is printed and
            // swallowed.
            case 2: { RemoteFragment f=(RemoteFragment)target; try { ActivityLauncher.vibrate(f.requireContext(),100); if(TVConnectController.getInstance().isConnected() && j1_2.d(TVConnectController.getInstance().getConnectableDevice())){ TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class).sendKeyCode(KeyControl.mNumKeyCode.NUM_0,null);} else f.openSearch(); } catch(Exception e){e.printStackTrace();} return; }
            // The channel list request does not block this click; ChannelListToastListener
            // receives the result and holds the fragment reference.
            case 3: { RemoteFragment f=(RemoteFragment)target; try { ActivityLauncher.vibrate(f.requireContext(),100); if(TVConnectController.getInstance().isConnected() && j1_2.d(TVConnectController.getInstance().getConnectableDevice())){ TVConnectController.getInstance().getConnectableDevice().getCapability(TVControl.class).getChannelList(new ChannelListToastListener(f));} else f.openSearch(); } catch(Exception e){e.printStackTrace();} return; }
            case 4: { RemoteFragment f=(RemoteFragment)target; f.sendText("KEYCODE_7"); return; }
            // Leaves only the main keypad panel visible by hiding altPanel and extraPanel;
            // HomeKeyClickListener's default branch does the reverse.
            case 5: { RemoteFragment f=(RemoteFragment)target; ActivityLauncher.vibrate(f.requireContext(),100); f.binding.keypadLayout.mainPanel.setVisibility(View.VISIBLE); f.binding.keypadLayout.altPanel.setVisibility(View.GONE); f.binding.keypadLayout.extraPanel.setVisibility(View.GONE); return; }
            case 6: ((RemoteFragment)target).launchApp("AAAAAQAAAAEAAAAGAw=="); return;
        }
    }
}
