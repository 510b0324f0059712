/*
 * A Connect SDK launch callback for one cast request that stores its source tag, media URL and
 * title. Success logs a "success" analytics event for screen "success_video", posts the dialog
 * dismissal to the UI thread, sets isPlay and hands the launch object to the activity. Failure
 * runs the activity's cast-error handler and may retry the same media as audio.
 */
package lf;

import android.os.Bundle;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;

import analytics.Analytics;

public final class MediaLaunchListener implements MediaPlayer.LaunchListener {
    public final CastMediaActivity activity;
    public final String source;
    public final String mediaUrl;
    public final String mediaTitle;

    public MediaLaunchListener(CastMediaActivity activity, String source, String mediaUrl, String mediaTitle) {
        this.activity = activity;
        this.source = source;
        this.mediaUrl = mediaUrl;
        this.mediaTitle = mediaTitle;
    }

    @Override
    public final void onError(ServiceCommandError serviceCommandError) {
        serviceCommandError.toString();
        CastMediaActivity castMediaActivity = this.activity;
        castMediaActivity.onVideoCastError();
        // This is a substring match, and source must be non-null or it throws
        // NullPointerException. A source of "YOUTUBE_ONLINE" retries through castAudio with the
        // stored URL and title after the error handler has run. A source of "VIDEO_OFFLINE" stops
        // at the error handler.
        if (this.source.contains("YOUTUBE_ONLINE")) {
            CastMediaActivity.castAudio(castMediaActivity, this.mediaUrl, this.mediaTitle);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        MediaPlayer.MediaLaunchObject mediaLaunchObject = (MediaPlayer.MediaLaunchObject) result;
        CastMediaActivity castMediaActivity = this.activity;
        Bundle bundle = new Bundle();
        bundle.putString("screen", "success_video");
        Analytics.getInstance().logEvent(bundle, "success");
        castMediaActivity.runOnUiThread(new HideLoadingTaskRunnable(castMediaActivity));
        castMediaActivity.isPlay = true;
        castMediaActivity.onMediaLaunched(mediaLaunchObject);
    }
}
