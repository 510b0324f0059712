/*
 * Receives the TV's app list from the connect library. On error it hides the fragment's progress
 * view; on success it posts a ChannelsUpdateRunnable carrying the list to the UI thread.
 */
package app.channels;

import android.view.View;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;

public final class AppListCallback implements Launcher.AppListListener {
    public final ChannelsFragment fragment;

    public AppListCallback(ChannelsFragment channelsFragment) {
        this.fragment = channelsFragment;
    }

    @Override
    public final void onError(ServiceCommandError error) {
        this.fragment.progressView.setVisibility(View.GONE);
        error.toString();
    }

    @Override
    public final void onSuccess(List<AppInfo> list) {
        list.size();
        ChannelsFragment fragment = this.fragment;
        try {
            // A detached fragment has no activity, so the update is skipped.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ChannelsUpdateRunnable(fragment,list));
            }
        } catch (Exception e) {
            // Any failure while posting is printed and dropped.
            e.printStackTrace();
        }
    }
}
