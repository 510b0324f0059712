/*
 * A Connect SDK launch callback for the cast screen. On failure it hands control to the activity's
 * cast-error handler. On success it logs a "success" analytics event for screen "success_video",
 * posts the loading-dialog dismissal to the UI thread, marks playback active and passes the launch
 * object to the activity.
 */
package lf;

import android.os.Bundle;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;

import analytics.Analytics;

public final class ActivityLaunchListener implements MediaPlayer.LaunchListener {
    public final CastMediaActivity activity;

    public ActivityLaunchListener(CastMediaActivity castMediaActivity) {
        this.activity = castMediaActivity;
    }

    @Override
    public final void onError(ServiceCommandError serviceCommandError) {
        serviceCommandError.toString();
        this.activity.onVideoCastError();
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is cast without a check, so any other type throws ClassCastException before
        // the analytics event is logged.
        MediaPlayer.MediaLaunchObject mediaLaunchObject = (MediaPlayer.MediaLaunchObject) result;
        CastMediaActivity castMediaActivity = this.activity;
        Bundle bundle = new Bundle();
        bundle.putString("screen", "success_video");
        Analytics.getInstance().logEvent(bundle, "success");
        castMediaActivity.runOnUiThread(new HideLoadingTaskRunnable(castMediaActivity));
        // isPlay is set before onMediaLaunched, so that method already sees it true.
        castMediaActivity.isPlay = true;
        castMediaActivity.onMediaLaunched(mediaLaunchObject);
    }
}
