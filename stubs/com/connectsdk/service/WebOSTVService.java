// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.WebOSTVService,
// an LG TV that answered the search for webos-second-screen, driven by its second-screen protocol (SSAP): JSON
// messages over a WebSocket on the port of the setting `port` (3000 on a webOS TV). connect() registers with the
// TV: without a client key from an earlier connect the TV shows its pairing prompt (the device hears
// onPairingRequired with PairingType.PROMPT), then answers "registered" with a key, which is kept in memory by
// the TV's address for the next connect; a refusal or no answer reaches onConnectionFailed. Commands are ssap://
// requests answered from the TV's reply: VolumeControl (audio/volumeUp, volumeDown, setVolume, getStatus for the
// mute state, setMute), TVControl (tv/channelUp, channelDown, getChannelList, getChannelProgramInfo), PowerControl
// (system/turnOff; a TV that is off can't be reached to turn it on), Launcher (listApps, system.launcher/launch),
// MediaPlayer (media.viewer/open of the medium's URL; its LaunchSession stops it) and MediaControl (media.controls
// play/pause; the TV tells no position, duration or play state here). KeyControl sends buttons over the pointer
// input socket that the TV hands out (networkinput/getPointerInputSocket). An SSAP error reaches onError.
package com.connectsdk.service;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.ChannelInfo;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.ProgramList;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.PowerControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class WebOSTVService extends DeviceService implements KeyControl, VolumeControl, TVControl, PowerControl,
        Launcher, MediaPlayer, MediaControl {
    /** The TV's SSAP WebSocket port. */
    public static volatile int port = 3000;
    /** How long the user has to answer the TV's pairing prompt. */
    private static final int PAIRING_TIMEOUT = 60000;
    /** The client key each TV gave, by its address. */
    private static final Map<String, String> clientKeys = new ConcurrentHashMap<>();
    private static final String[] PERMISSIONS = {"LAUNCH", "CONTROL_AUDIO", "CONTROL_POWER", "CONTROL_INPUT_TV",
            "CONTROL_INPUT_MEDIA_PLAYBACK", "CONTROL_MOUSE_AND_KEYBOARD", "READ_INSTALLED_APPS", "READ_TV_CHANNEL_LIST",
            "READ_CURRENT_CHANNEL"};

    /** The replies not yet read, by the id of the message they answer. */
    private final Map<String, BlockingQueue<JSONObject>> replies = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger();
    private volatile Socket ssap;
    private volatile Socket pointer;

    public WebOSTVService(ServiceDescription description) {
        super(description);
        addCapabilities("KeyControl.Up", "KeyControl.Down", "KeyControl.Left", "KeyControl.Right", "KeyControl.OK",
                "KeyControl.Back", "KeyControl.Home", "KeyControl.Power",
                "VolumeControl.Set", "VolumeControl.UpDown", "VolumeControl.Mute.Get", "VolumeControl.Mute.Set",
                "TVControl.Channel.Up", "TVControl.Channel.Down", "TVControl.Channel.List", "TVControl.Program.List",
                "PowerControl.Off", "Launcher.App", "Launcher.App.List",
                "MediaPlayer.Display.Image", "MediaPlayer.Play.Video", "MediaPlayer.Play.Audio",
                "MediaControl.Play", "MediaControl.Pause");
    }

    /** A WebSocket to the TV that hands each text message to onText. */
    private static final class Socket extends WebSocketClient {
        private final Consumer<String> onText;

        private Socket(String url, Consumer<String> onText) throws Exception {
            super(new URI(url));
            this.onText = onText;
        }

        /** Opens a socket to url; throws when the TV does not answer within the timeout. */
        static Socket open(String url, Consumer<String> onText) throws Exception {
            Socket socket = new Socket(url, onText);
            if (!socket.connectBlocking(TIMEOUT, TimeUnit.MILLISECONDS)) {
                socket.close();
                throw new IOException("The TV does not answer at " + url);
            }
            return socket;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            onText.accept(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception e) {
        }
    }

    @Override
    public void connect(ConnectableDevice device) {
        run(null, () -> {
            try {
                register(device);
                device.onServiceReady(this);
            } catch (Exception e) {
                closeSockets();
                device.onConnectionFailed(this, new ServiceCommandError("webOS registration failed: " + e.getMessage()));
            }
            return null;
        });
    }

    @Override
    public void disconnect() {
        closeSockets();
        super.disconnect();
    }

    private void closeSockets() {
        for (Socket socket : new Socket[]{ssap, pointer}) {
            if (socket != null) {
                socket.close();
            }
        }
        ssap = null;
        pointer = null;
    }

    private void register(ConnectableDevice device) throws Exception {
        closeSockets();
        ssap = Socket.open("ws://" + description.ipAddress + ":" + port + "/", this::received);
        JSONObject manifest = new JSONObject().put("manifestVersion", 1).put("permissions", new JSONArray(PERMISSIONS));
        JSONObject payload = new JSONObject().put("pairingType", "PROMPT").put("manifest", manifest)
                .put("client-key", clientKeys.get(description.ipAddress));
        String id = send("register", null, payload);
        try {
            JSONObject reply = reply(id, TIMEOUT);
            if ("response".equals(reply.optString("type")) && "PROMPT".equals(payload(reply).optString("pairingType"))) {
                // The Connect SDK reports this on-screen prompt as PairingType.FIRST_SCREEN, not
                // PROMPT.
                device.onPairingRequired(this, PairingType.PROMPT);
                reply = reply(id, PAIRING_TIMEOUT);
            }
            if (!"registered".equals(reply.optString("type"))) {
                throw new IOException("unexpected answer " + reply);
            }
            // This stub keeps the key only in the static map, so it is lost when the process ends
            // and the TV prompts again. The Connect SDK keeps it in the service's
            // WebOSTVServiceConfig, which the device store persists.
            clientKeys.put(description.ipAddress, payload(reply).getString("client-key"));
        } finally {
            replies.remove(id);
        }
    }

    /** A message from the TV: queued for the message it answers. */
    private void received(String text) {
        try {
            JSONObject message = new JSONObject(text);
            BlockingQueue<JSONObject> queue = replies.get(message.optString("id"));
            if (queue != null) {
                queue.add(message);
            }
        } catch (Exception e) {
            // not SSAP: nothing waits for it
        }
    }

    /** Sends {"type", "id", "uri", "payload"} on the SSAP socket and answers the id its replies are queued under. */
    private String send(String type, String uri, JSONObject payload) throws Exception {
        Socket socket = ssap;
        if (socket == null || !socket.isOpen()) {
            throw new IOException("Not connected to the TV");
        }
        String id = type + "_" + nextId.incrementAndGet();
        replies.put(id, new LinkedBlockingQueue<>());
        socket.send(new JSONObject().put("type", type).put("id", id).put("uri", uri)
                .put("payload", payload == null ? new JSONObject() : payload).toString());
        return id;
    }

    /** The next reply to message id within ms; an SSAP error throws with the TV's text. */
    private JSONObject reply(String id, long ms) throws Exception {
        JSONObject reply = replies.get(id).poll(ms, TimeUnit.MILLISECONDS);
        if (reply == null) {
            throw new IOException("The TV did not answer");
        }
        if ("error".equals(reply.optString("type"))) {
            throw new IOException("The TV refused: " + reply.optString("error"));
        }
        return reply;
    }

    private static JSONObject payload(JSONObject reply) {
        JSONObject payload = reply.optJSONObject("payload");
        return payload == null ? new JSONObject() : payload;
    }

    /** Requests uri (payload may be null) and answers the reply's payload; returnValue false throws. */
    private JSONObject request(String uri, JSONObject payload) throws Exception {
        String id = send("request", uri, payload);
        try {
            JSONObject answer = payload(reply(id, TIMEOUT));
            if (!answer.optBoolean("returnValue", true)) {
                throw new IOException(uri + " failed: " + answer.optString("errorText", answer.toString()));
            }
            return answer;
        } finally {
            replies.remove(id);
        }
    }

    private void request(String uri, JSONObject payload, ResponseListener<Object> listener) {
        run(listener, () -> request(uri, payload));
    }

    /** Presses a button over the pointer input socket, which is asked for and opened on first use. */
    private void button(String name, ResponseListener<Object> listener) {
        run(listener, () -> {
            Socket socket = pointer;
            if (socket == null || !socket.isOpen()) {
                String path = request("ssap://com.webos.service.networkinput/getPointerInputSocket", null).getString("socketPath");
                pointer = socket = Socket.open(path, text -> {
                });
            }
            socket.send("type:button\nname:" + name + "\n\n");
            return null;
        });
    }

    @Override
    public void back(ResponseListener<Object> listener) {
        button("BACK", listener);
    }

    @Override
    public void home(ResponseListener<Object> listener) {
        button("HOME", listener);
    }

    @Override
    public void up(ResponseListener<Object> listener) {
        button("UP", listener);
    }

    @Override
    public void down(ResponseListener<Object> listener) {
        button("DOWN", listener);
    }

    @Override
    public void left(ResponseListener<Object> listener) {
        button("LEFT", listener);
    }

    @Override
    public void right(ResponseListener<Object> listener) {
        button("RIGHT", listener);
    }

    @Override
    public void ok(ResponseListener<Object> listener) {
        button("ENTER", listener);
    }

    @Override
    public void power(ResponseListener<Object> listener) {
        powerOff(listener);
    }

    @Override
    public void guideLG(ResponseListener<Object> listener) {
        button("GUIDE", listener);
    }

    @Override
    public void voiceLg(ResponseListener<Object> listener) {
        fail(listener, "The TV takes no voice input over its pointer socket");
    }

    @Override
    public void exitLG(ResponseListener<Object> listener) {
        button("EXIT", listener);
    }

    @Override
    public void settingLG(ResponseListener<Object> listener) {
        button("MENU", listener);
    }

    @Override
    public void red(ResponseListener<Object> listener) {
        button("RED", listener);
    }

    @Override
    public void green(ResponseListener<Object> listener) {
        button("GREEN", listener);
    }

    @Override
    public void yellow(ResponseListener<Object> listener) {
        button("YELLOW", listener);
    }

    @Override
    public void blue(ResponseListener<Object> listener) {
        button("BLUE", listener);
    }

    @Override
    public void sendKeyCode(mNumKeyCode keyCode, ResponseListener<Object> listener) {
        button(String.valueOf(keyCode.ordinal()), listener);
    }

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        request("ssap://audio/setVolume", new JSONObject(Map.of("volume", Math.round(volume * 100))), listener);
    }

    @Override
    public void volumeUp(ResponseListener<Object> listener) {
        request("ssap://audio/volumeUp", null, listener);
    }

    @Override
    public void volumeDown(ResponseListener<Object> listener) {
        request("ssap://audio/volumeDown", null, listener);
    }

    @Override
    public void getMute(MuteListener listener) {
        run(listener, () -> request("ssap://audio/getStatus", null).getBoolean("mute"));
    }

    @Override
    public void setMute(boolean isMute, ResponseListener<Object> listener) {
        request("ssap://audio/setMute", new JSONObject(Map.of("mute", isMute)), listener);
    }

    @Override
    public void channelUp(ResponseListener<Object> listener) {
        request("ssap://tv/channelUp", null, listener);
    }

    @Override
    public void channelDown(ResponseListener<Object> listener) {
        request("ssap://tv/channelDown", null, listener);
    }

    private static ChannelInfo channel(JSONObject channel) {
        return new ChannelInfo(channel.optString("channelId"), channel.optString("channelNumber"), channel.optString("channelName"));
    }

    @Override
    public void getChannelList(ChannelListListener listener) {
        run(listener, () -> {
            JSONArray list = request("ssap://tv/getChannelList", null).getJSONArray("channelList");
            List<ChannelInfo> channels = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                channels.add(channel(list.getJSONObject(i)));
            }
            return channels;
        });
    }

    @Override
    public void getProgramList(ProgramListListener listener) {
        run(listener, () -> {
            JSONObject info = request("ssap://tv/getChannelProgramInfo", null);
            return new ProgramList(channel(info.getJSONObject("channel")), info.getJSONArray("programList"));
        });
    }

    @Override
    public void powerOff(ResponseListener<Object> listener) {
        request("ssap://system/turnOff", null, listener);
    }

    @Override
    public void powerOn(ResponseListener<Object> listener) {
        fail(listener, "A webOS TV that is off can't be reached to turn it on");
    }

    @Override
    public void launchApp(String appId, ResponseListener<Object> listener) {
        request("ssap://system.launcher/launch", new JSONObject(Map.of("id", appId)), listener);
    }

    @Override
    public void getAppList(AppListListener listener) {
        run(listener, () -> {
            JSONArray list = request("ssap://com.webos.applicationManager/listApps", null).getJSONArray("apps");
            List<AppInfo> apps = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                apps.add(new AppInfo(list.getJSONObject(i).getString("id")));
            }
            return apps;
        });
    }

    /** Opens the medium in the TV's media viewer (which fetches its URL). */
    private void view(MediaInfo info, LaunchListener listener) {
        run(listener, () -> {
            request("ssap://media.viewer/open", new JSONObject().put("target", info.getUrl())
                    .put("title", info.getTitle()).put("mimeType", info.getMimeType()));
            LaunchSession session = new LaunchSession(closeListener -> request("ssap://media.controls/stop", null, closeListener));
            return new MediaLaunchObject(session, this, null);
        });
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        view(mediaInfo, listener);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        view(mediaInfo, listener);
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        request("ssap://media.controls/play", null, listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        request("ssap://media.controls/pause", null, listener);
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        fail(listener, "The TV's media controls do not seek");
    }

    @Override
    public void getDuration(DurationListener listener) {
        fail(listener, "The TV's media controls tell no duration");
    }

    @Override
    public void getPosition(PositionListener listener) {
        fail(listener, "The TV's media controls tell no position");
    }

    @Override
    public void subscribePlayState(PlayStateListener listener) {
        fail(listener, "The TV's media controls tell no play state");
    }
}
