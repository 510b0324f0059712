/*
 * Handles a throttled tap on the start/stop button of ScreenCaptureFragment: a running recorder is
 * stopped, and otherwise the system screen-capture consent screen is launched.
 */
package screen.mirror.ui;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.data.ScreenRecorder;

import rx.functions.Action1;

public final class ScreenCaptureCallback implements Action1 {
    public final ScreenCaptureFragment fragment;
    public ScreenCaptureCallback(ScreenCaptureFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void call(Object event) {
        ScreenRecorder.LocalBinder binder = fragment.recorderBinder;
        if (binder != null) {
            ScreenRecorder recorder = binder.recorder;
            // If the binder is not yet set, the tap is treated as a start request.
            if (recorder.isRecording) {
                try {
                    recorder.stopCapture();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        MediaProjectionManager projectionManager = (MediaProjectionManager) fragment.requireActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent intent = projectionManager.createScreenCaptureIntent();
        // Request code 11111 must match the check in ScreenCaptureFragment.onActivityResult, which
        // starts the recorder with the granted result.
        fragment.startActivityForResult(intent, 11111);
    }
}
