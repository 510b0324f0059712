// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.FireTVService,
// a Fire TV, found by its DIAL answer whose device description names Amazon as the manufacturer. It is kept apart
// from DIALService so that removing the plain DIAL search leaves it in place. Its capability is a MediaPlayer
// (image, video, audio), which on a Fire TV plays through Amazon's Fling player; that player is not here, so
// displayImage and playMedia reach onError. The app drives a Fire TV's keys over its own ADB path.
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.config.ServiceDescription;

import java.util.Locale;

public class FireTVService extends DeviceService implements MediaPlayer {
    private static final String NO_PLAYER = "The Fire TV's media player (Amazon Fling) is not available here";

    public FireTVService(ServiceDescription description) {
        super(description);
        addCapabilities("MediaPlayer.Display.Image", "MediaPlayer.Play.Video", "MediaPlayer.Play.Audio");
    }

    public static boolean isFireTV(ServiceDescription description) {
        String manufacturer = description.getManufacturer();
        return manufacturer != null && manufacturer.toLowerCase(Locale.ROOT).contains("amazon");
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        // Always an error in this stub, unlike the Connect SDK's FireTVService, which plays the
        // medium through Amazon's Fling remote media player.
        fail(listener, NO_PLAYER);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        fail(listener, NO_PLAYER);
    }
}
