// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.DLNAService,
// a TV that answered the search for a UPnP MediaRenderer (DLNA), driven by UPnP SOAP calls to the control URLs of
// its description. With AVTransport it is a MediaPlayer (SetAVTransportURI with the medium's URL and DIDL-Lite
// metadata: title, class, MIME type; then Play; the launch result's MediaControl is this service and its
// LaunchSession stops the medium) and a MediaControl (Play, Pause, Seek, GetPositionInfo for position and
// duration, GetTransportInfo for the play state, which a subscription polls every second). With
// RenderingControl it is a VolumeControl (Get/SetVolume, Get/SetMute on the Master channel). A SOAP fault
// (HTTP 500 with a UPnPError) reaches onError with its code and description.
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.Util;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;

import java.io.IOException;

public class DLNAService extends DeviceService implements MediaPlayer, MediaControl, VolumeControl {
    private final String[] avTransport;
    private final String[] renderingControl;
    private volatile Object playStateSubscription;

    public DLNAService(ServiceDescription description) {
        super(description);
        avTransport = description.control("urn:schemas-upnp-org:service:AVTransport:");
        renderingControl = description.control("urn:schemas-upnp-org:service:RenderingControl:");
        if (avTransport != null) {
            addCapabilities("MediaPlayer.Display.Image", "MediaPlayer.Play.Video", "MediaPlayer.Play.Audio",
                    "MediaControl.Play", "MediaControl.Pause", "MediaControl.Stop", "MediaControl.Seek",
                    "MediaControl.Duration", "MediaControl.Position", "MediaControl.PlayState",
                    "MediaControl.PlayState.Subscribe");
        }
        if (renderingControl != null) {
            addCapabilities("VolumeControl.Get", "VolumeControl.Set", "VolumeControl.UpDown",
                    "VolumeControl.Mute.Get", "VolumeControl.Mute.Set");
        }
    }

    @Override
    public void disconnect() {
        playStateSubscription = null;
        super.disconnect();
    }

    /** Calls action on the service (args after InstanceID 0) and answers the reply. */
    private String soap(String[] service, String action, String args) throws IOException {
        if (service == null) {
            throw new IOException("The TV has no service for " + action);
        }
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                + "<s:Body><u:" + action + " xmlns:u=\"" + service[0] + "\"><InstanceID>0</InstanceID>" + args
                + "</u:" + action + "></s:Body></s:Envelope>";
        try {
            return http("POST", service[1], body, "Content-Type", "text/xml; charset=\"utf-8\"",
                    "SOAPACTION", "\"" + service[0] + "#" + action + "\"");
        } catch (HttpError e) {
            String code = xmlValue(e.body, "errorCode");
            String text = code == null ? e.getMessage() : "UPnP error " + code + " " + xmlValue(e.body, "errorDescription");
            throw new IOException(action + " failed: " + text);
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void launch(MediaInfo info, String upnpClass, LaunchListener listener) {
        String metadata = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"0\" parentID=\"-1\" restricted=\"1\">"
                + "<dc:title>" + escape(info.getTitle()) + "</dc:title><upnp:class>" + upnpClass + "</upnp:class>"
                + "<res protocolInfo=\"http-get:*:" + escape(info.getMimeType()) + ":*\">" + escape(info.getUrl()) + "</res>"
                + "</item></DIDL-Lite>";
        run(listener, () -> {
            soap(avTransport, "SetAVTransportURI", "<CurrentURI>" + escape(info.getUrl()) + "</CurrentURI><CurrentURIMetaData>"
                    + escape(metadata) + "</CurrentURIMetaData>");
            soap(avTransport, "Play", "<Speed>1</Speed>");
            LaunchSession session = new LaunchSession(closeListener -> run(closeListener, () -> soap(avTransport, "Stop", "")));
            return new MediaLaunchObject(session, this, null);
        });
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        launch(mediaInfo, "object.item.imageItem.photo", listener);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        String mime = mediaInfo.getMimeType() == null ? "" : mediaInfo.getMimeType();
        launch(mediaInfo, mime.startsWith("audio/") ? "object.item.audioItem.musicTrack"
                : mime.startsWith("image/") ? "object.item.imageItem.photo" : "object.item.videoItem.movie", listener);
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        run(listener, () -> soap(avTransport, "Play", "<Speed>1</Speed>"));
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        run(listener, () -> soap(avTransport, "Pause", ""));
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        long seconds = Math.max(position, 0) / 1000;
        String target = String.format(java.util.Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        run(listener, () -> soap(avTransport, "Seek", "<Unit>REL_TIME</Unit><Target>" + target + "</Target>"));
    }

    /** H:MM:SS (with an optional fraction) in ms; anything else (NOT_IMPLEMENTED) throws. */
    private static long millis(String time, String what) throws IOException {
        try {
            String[] parts = time.split(":");
            return Math.round((Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Double.parseDouble(parts[2])) * 1000);
        } catch (RuntimeException e) {
            throw new IOException("The TV tells no " + what + ": " + time);
        }
    }

    @Override
    public void getDuration(DurationListener listener) {
        run(listener, () -> millis(xmlValue(soap(avTransport, "GetPositionInfo", ""), "TrackDuration"), "duration"));
    }

    @Override
    public void getPosition(PositionListener listener) {
        run(listener, () -> millis(xmlValue(soap(avTransport, "GetPositionInfo", ""), "RelTime"), "position"));
    }

    private PlayStateStatus playState() throws IOException {
        String state = xmlValue(soap(avTransport, "GetTransportInfo", ""), "CurrentTransportState");
        if ("PLAYING".equals(state)) {
            return PlayStateStatus.Playing;
        } else if ("PAUSED_PLAYBACK".equals(state)) {
            return PlayStateStatus.Paused;
        } else if ("TRANSITIONING".equals(state)) {
            return PlayStateStatus.Buffering;
        } else if ("STOPPED".equals(state)) {
            return PlayStateStatus.Finished;
        } else if ("NO_MEDIA_PRESENT".equals(state)) {
            return PlayStateStatus.Idle;
        }
        return PlayStateStatus.Unknown;
    }

    /** Polls the play state every second and tells each change, until the next subscription, an error or disconnect. */
    @Override
    public void subscribePlayState(PlayStateListener listener) {
        // This stub polls GetTransportInfo once a second on its own thread. The Connect SDK's
        // DLNAService instead subscribes to the renderer's UPnP events and hears play state
        // changes through a local HTTP server.
        Object subscription = new Object();
        playStateSubscription = subscription;
        Thread thread = new Thread(() -> {
            PlayStateStatus last = null;
            while (playStateSubscription == subscription) {
                try {
                    PlayStateStatus state = playState();
                    if (state != last) {
                        last = state;
                        Util.runOnUI(() -> listener.onSuccess(state));
                    }
                    Thread.sleep(1000);
                } catch (IOException e) {
                    fail(listener, e.getMessage());
                    return;
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "DLNA play state");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        run(listener, () -> setVolume(Math.round(volume * 100)));
    }

    private String setVolume(int volume) throws IOException {
        return soap(renderingControl, "SetVolume", "<Channel>Master</Channel><DesiredVolume>"
                + Math.max(0, Math.min(100, volume)) + "</DesiredVolume>");
    }

    private int volume() throws IOException {
        String volume = xmlValue(soap(renderingControl, "GetVolume", "<Channel>Master</Channel>"), "CurrentVolume");
        try {
            return Integer.parseInt(volume);
        } catch (RuntimeException e) {
            throw new IOException("The TV tells no volume: " + volume);
        }
    }

    @Override
    public void volumeUp(ResponseListener<Object> listener) {
        run(listener, () -> setVolume(volume() + 1));
    }

    @Override
    public void volumeDown(ResponseListener<Object> listener) {
        run(listener, () -> setVolume(volume() - 1));
    }

    @Override
    public void getMute(MuteListener listener) {
        run(listener, () -> {
            String mute = xmlValue(soap(renderingControl, "GetMute", "<Channel>Master</Channel>"), "CurrentMute");
            if (mute == null) {
                throw new IOException("The TV tells no mute state");
            }
            return "1".equals(mute) || "true".equalsIgnoreCase(mute);
        });
    }

    @Override
    public void setMute(boolean isMute, ResponseListener<Object> listener) {
        run(listener, () -> soap(renderingControl, "SetMute", "<Channel>Master</Channel><DesiredMute>" + (isMute ? 1 : 0) + "</DesiredMute>"));
    }
}
