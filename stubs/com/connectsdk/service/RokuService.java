// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.RokuService,
// a TV that answered the search for roku:ecp, driven by Roku's External Control Protocol (HTTP on the port of the
// app's setting app.session.SessionStore.ecpPort, 8060 on a Roku). KeyControl: POST /keypress/<key> for the keys a
// Roku remote has (power is "Power"); the LG, colour and number keys it lacks reach onError. MediaPlayer: the
// medium's URL, MIME type and title handed to the Roku with POST /input?u=..&t=..&n=.. (the Roku fetches and shows
// it); its launch result's MediaControl is this service. MediaControl: play and pause are the "Play" key (ECP's
// play/pause toggle); ECP tells no position, duration or play state and seeks to no position, so seek, getDuration,
// getPosition and subscribePlayState reach onError, and only MediaControl.Play and .Pause are offered.
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.config.ServiceDescription;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.session.SessionStore;

public class RokuService extends DeviceService implements KeyControl, MediaPlayer, MediaControl {
    public RokuService(ServiceDescription description) {
        super(description);
        addCapabilities("KeyControl.Back", "KeyControl.Home", "KeyControl.Up", "KeyControl.Down", "KeyControl.Left",
                "KeyControl.Right", "KeyControl.OK", "KeyControl.Power",
                "MediaPlayer.Display.Image", "MediaPlayer.Play.Video", "MediaPlayer.Play.Audio",
                "MediaControl.Play", "MediaControl.Pause");
    }

    private String ecp(String path) {
        return "http://" + description.ipAddress + ":" + SessionStore.ecpPort + path;
    }

    private void key(String key, ResponseListener<Object> listener) {
        run(listener, () -> http("POST", ecp("/keypress/" + key), null));
    }

    private static void noKey(String key, ResponseListener<Object> listener) {
        fail(listener, "A Roku has no " + key + " key");
    }

    @Override
    public void back(ResponseListener<Object> listener) {
        key("Back", listener);
    }

    @Override
    public void home(ResponseListener<Object> listener) {
        key("Home", listener);
    }

    @Override
    public void up(ResponseListener<Object> listener) {
        key("Up", listener);
    }

    @Override
    public void down(ResponseListener<Object> listener) {
        key("Down", listener);
    }

    @Override
    public void left(ResponseListener<Object> listener) {
        key("Left", listener);
    }

    @Override
    public void right(ResponseListener<Object> listener) {
        key("Right", listener);
    }

    @Override
    public void ok(ResponseListener<Object> listener) {
        key("Select", listener);
    }

    @Override
    public void power(ResponseListener<Object> listener) {
        key("Power", listener);
    }

    @Override
    public void guideLG(ResponseListener<Object> listener) {
        noKey("guide", listener);
    }

    @Override
    public void voiceLg(ResponseListener<Object> listener) {
        noKey("voice", listener);
    }

    @Override
    public void exitLG(ResponseListener<Object> listener) {
        noKey("exit", listener);
    }

    @Override
    public void settingLG(ResponseListener<Object> listener) {
        noKey("settings", listener);
    }

    @Override
    public void red(ResponseListener<Object> listener) {
        noKey("red", listener);
    }

    @Override
    public void green(ResponseListener<Object> listener) {
        noKey("green", listener);
    }

    @Override
    public void yellow(ResponseListener<Object> listener) {
        noKey("yellow", listener);
    }

    @Override
    public void blue(ResponseListener<Object> listener) {
        noKey("blue", listener);
    }

    @Override
    public void sendKeyCode(mNumKeyCode keyCode, ResponseListener<Object> listener) {
        noKey("number", listener);
    }

    private static String encode(String text) {
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    private void input(MediaInfo info, LaunchListener listener) {
        run(listener, () -> {
            // This stub posts to /input without naming a channel. The Connect SDK's RokuService
            // launches its media player channel (input/15985), with t=p for an image and t=v for a
            // video.
            http("POST", ecp("/input?u=" + encode(info.getUrl()) + "&t=" + encode(info.getMimeType()) + "&n=" + encode(info.getTitle())), null);
            return new MediaLaunchObject(null, this, null);
        });
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        input(mediaInfo, listener);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        input(mediaInfo, listener);
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        key("Play", listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        key("Play", listener);
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        fail(listener, "ECP cannot seek a Roku to a position");
    }

    @Override
    public void getDuration(DurationListener listener) {
        fail(listener, "ECP tells no duration");
    }

    @Override
    public void getPosition(PositionListener listener) {
        fail(listener, "ECP tells no position");
    }

    @Override
    public void subscribePlayState(PlayStateListener listener) {
        fail(listener, "ECP tells no play state");
    }
}
