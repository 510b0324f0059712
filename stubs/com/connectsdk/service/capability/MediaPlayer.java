// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.capability.MediaPlayer,
// casting an image or a medium, its launch listener and the launch result.
// The tree's launch listeners take the result either as an Object or as a MediaLaunchObject, so
// LaunchListener has both (a typed result goes to the Object one unless the typed one is overridden).
package com.connectsdk.service.capability;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;

public interface MediaPlayer {
    class MediaLaunchObject {
        public LaunchSession launchSession;
        public MediaControl mediaControl;
        public PlaylistControl playlistControl;

        public MediaLaunchObject(LaunchSession launchSession, MediaControl mediaControl, PlaylistControl playlistControl) {
            this.launchSession = launchSession;
            this.mediaControl = mediaControl;
            this.playlistControl = playlistControl;
        }
    }

    /**
     * Unlike the library's, which is typed to MediaLaunchObject, this takes Object; a listener
     * that overrides neither onSuccess drops the result.
     */
    interface LaunchListener extends ResponseListener<Object> {
        @Override
        default void onSuccess(Object object) {
        }

        default void onSuccess(MediaLaunchObject object) {
            onSuccess((Object) object);
        }
    }

    void displayImage(MediaInfo mediaInfo, LaunchListener listener);

    void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener);
}
