/*
 * Drives one device row through a Samsung remote connection. The constructor swaps the row's icon
 * for a spinner at once, and either outcome swaps them back. Only a success goes on to
 * ConnectTvTask, which runs with the activity and device given here.
 */
package callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.ConnectTvTask;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.connectsdk.device.ConnectableDevice;

import app.input.ControllerRegistry;
import app.input.InputController;

/**
 * Outcome of connecting the Samsung remote from the search screen: connected, the device becomes
 * the app's TV as with any other kind (ConnectTvTask); failed, the row shows its icon again.
 */
public class ConnectCallback implements InputController.ConnectListener {
    private final SearchTVActivity activity;
    private final ControllerRegistry registry;
    private final ConnectableDevice device;
    private final ImageView icon;
    private final ProgressBar progress;

    public ConnectCallback(SearchTVActivity activity, ControllerRegistry registry, ConnectableDevice device,
                           ImageView icon, ProgressBar progress) {
        this.activity = activity;
        this.registry = registry;
        this.device = device;
        this.icon = icon;
        this.progress = progress;
        // Runs in the constructor, so the object should be built just as the connection attempt
        // starts.
        icon.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnected() {
        icon.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        // A screen that is already closing is left alone, and the connect task is not started for
        // it.
        if (!activity.isFinishing()) {
            new ConnectTvTask(activity, device).run();
        }
    }

    @Override
    public void onConnectFailed() {
        icon.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }
}
