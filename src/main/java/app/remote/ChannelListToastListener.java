/*
 * Callback for a TV channel list request, bound to one RemoteFragment. A successful reply shows
 * the not_support string as a short toast whatever the list holds, and an error only writes a
 * debug log line.
 */
package app.remote;

import android.util.Log;
import android.widget.Toast;

import com.connectsdk.core.ChannelInfo;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.belvarex.smartcast.casttv.screenmirroring.R;

import java.util.List;

public final class ChannelListToastListener implements TVControl.ChannelListListener {
    public final    RemoteFragment owner;

    public ChannelListToastListener(final RemoteFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object object) {
        final List<ChannelInfo> channelInfos = (List<ChannelInfo>) object;
        // requireContext throws IllegalStateException if the fragment is detached when the reply
        // arrives.
        Toast.makeText(
                this.owner.requireContext(),
                R.string.not_support,
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public final void onError(ServiceCommandError error) {
        Log.d("TAG", "onError: ");
    }
}
