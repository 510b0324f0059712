/*
 * Replaces the apps tab's list with a fetched app list when run on the UI thread. It hides the
 * progress view, copies the apps into the fragment's adapter and refreshes it, and shows the empty
 * state when nothing came back.
 */
package app.channels;

import android.view.View;

import com.connectsdk.core.AppInfo;

import java.util.List;

/** Shows the TV launcher's app list on the apps tab (run on the UI thread). */
public final class ChannelsUpdateRunnable implements Runnable {
    public final ChannelsFragment fragment;
    public final List<AppInfo> apps;

    public ChannelsUpdateRunnable(ChannelsFragment fragment, List<AppInfo> apps) {
        this.fragment = fragment;
        this.apps = apps;
    }

    @Override
    public void run() {
        // A detached fragment, or one whose adapter is not made yet, has no views to update, so
        // the result is dropped.
        if (!fragment.isAdded() || fragment.appsAdapter == null) {
            return;
        }
        fragment.progressView.setVisibility(View.GONE);
        // Clearing before adding replaces the old list instead of appending to it.
        fragment.appsAdapter.apps.clear();
        fragment.appsAdapter.apps.addAll(apps);
        fragment.appsAdapter.notifyDataSetChanged();
        if (apps.isEmpty()) {
            fragment.showEmpty();
        }
    }
}
