/*
 * Callback for a TV program list request, bound to one RemoteFragment. Success shows the
 * not_support string as a short toast without reading the list, and errors are dropped silently.
 */
package app.remote;

import android.widget.Toast;

import com.connectsdk.core.ProgramList;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.belvarex.smartcast.casttv.screenmirroring.R;

public final class ProgramListToastListener implements TVControl.ProgramListListener {
    public final RemoteFragment owner;

    public ProgramListToastListener(final RemoteFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object object) {
        ProgramList list = (ProgramList) object;
        // Needs the fragment attached, since requireContext throws otherwise.
        Toast.makeText(
                this.owner.requireContext(),
                R.string.not_support,
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public final void onError(ServiceCommandError error) {

    }
}
