// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.capability.MediaControl,
// play/pause/seek, duration, position and play-state of a launched medium.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface MediaControl {
    enum PlayStateStatus {
        Unknown, Idle, Playing, Paused, Buffering, Finished
    }

    interface DurationListener extends ResponseListener<Long> {
    }

    interface PositionListener extends ResponseListener<Long> {
    }

    interface PlayStateListener extends ResponseListener<PlayStateStatus> {
    }

    void play(ResponseListener<Object> listener);

    void pause(ResponseListener<Object> listener);

    void seek(long position, ResponseListener<Object> listener);

    void getDuration(DurationListener listener);

    void getPosition(PositionListener listener);

    /**
     * Returns nothing, unlike the library, which returns a subscription that can be cancelled.
     */
    void subscribePlayState(PlayStateListener listener);
}
