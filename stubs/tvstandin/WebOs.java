// Part of the stand-in TVs (see StandInTvs): an LG webOS TV at 127.0.0.3: the second-screen SSAP protocol
// over WebSocket on port 3000 (register with a PROMPT pairing, which it prints and accepts, keeping the client
// key it gives; then ssap:// requests for volume, mute, channels, program info, power off, apps, the media
// viewer and media controls, and the pointer input socket, on the same port, for buttons, moves and clicks),
// and a DLNA renderer on HTTP port 49152. Found by the SSDP searches for webos-second-screen and MediaRenderer.
package tvstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class WebOs {
    public static final String ADDRESS = "127.0.0.3";
    public static final String SEARCH_TARGET = "urn:lge-com:service:webos-second-screen:1";
    /** Its channels: id, number, name. */
    static final String[][] CHANNELS = {{"0_7_1_0_0_1_0", "7-1", "City News"}, {"0_9_1_0_0_2_0", "9-1", "Nature One"},
            {"0_11_1_0_0_3_0", "11-1", "Sports Live"}, {"0_13_1_0_0_4_0", "13-1", "Movie Classics"}};
    /** Its apps: id, title. */
    static final String[][] APPS = {{"com.webos.app.livetv", "Live TV"}, {"netflix", "Netflix"},
            {"youtube.leanback.v4", "YouTube"}, {"com.webos.app.browser", "Web Browser"}};

    public final Dlna renderer;
    /** What the media viewer shows or plays. */
    public final Media media = new Media();
    public volatile boolean power = true;
    public volatile int volume = 8;
    public volatile boolean muted;
    public volatile int channel;
    public volatile String app = "com.webos.app.livetv";
    public volatile int pointerX, pointerY;
    private final Set<String> clientKeys = ConcurrentHashMap.newKeySet();
    private final Set<String> pointerPaths = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private final StandInTvs.Socket server;
    private final StandInTvs tvs;

    WebOs(StandInTvs tvs) throws Exception {
        this.tvs = tvs;
        server = new StandInTvs.Socket(ADDRESS, tvs.freePorts ? 0 : 3000) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                String path = handshake.getResourceDescriptor();
                if (pointerPaths.contains(path)) {
                    conn.setAttachment("pointer");
                } else if (!path.equals("/")) {
                    tvs.print("LG", "connect", path + " refused (no such socket)");
                    conn.close(1008, "no such socket");
                }
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                if ("pointer".equals(conn.getAttachment())) {
                    pointer(message);
                } else {
                    ssap(conn, JsonParser.parseString(message).getAsJsonObject());
                }
            }
        };
        tvs.startSocket(server);
        renderer = new Dlna(tvs, "LG", tvs.http(ADDRESS, 49152), "[LG] webOS TV OLED55C1", "LG Electronics", "OLED55C1PUB");
        tvs.answer(SEARCH_TARGET, StandInTvs.location(renderer.server));
    }

    public int port() {
        return server.getPort();
    }

    private void ssap(WebSocket conn, JsonObject message) {
        String type = message.has("type") ? message.get("type").getAsString() : "";
        JsonElement id = message.get("id");
        JsonObject payload = message.has("payload") ? message.getAsJsonObject("payload") : new JsonObject();
        if (type.equals("register")) {
            String key = payload.has("client-key") ? payload.get("client-key").getAsString() : "";
            boolean known = clientKeys.contains(key);
            // An unknown key is paired at once: the PROMPT response is followed straight away by
            // "registered", whereas a real TV sends "registered" only after the user accepts the
            // prompt on screen.
            if (!known) {
                send(conn, "response", id, "payload", StandInTvs.json("pairingType", "PROMPT", "returnValue", true));
                key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                clientKeys.add(key);
            }
            tvs.print("LG", "register", known ? "client-key " + key + " known"
                    : "prompt \"Allow this device to connect?\" accepted, client-key " + key);
            conn.setAttachment("registered");
            send(conn, "registered", id, "payload", StandInTvs.json("client-key", key));
            return;
        }
        String uri = message.has("uri") ? message.get("uri").getAsString() : "";
        if (!"registered".equals(conn.getAttachment())) {
            tvs.print("LG", type, uri + " refused (not registered)");
            send(conn, "error", id, "error", "401 insufficient permissions (not registered)");
            return;
        }
        JsonObject answer = StandInTvs.json("returnValue", true);
        String failure = null;
        synchronized (this) {
            String[] current = CHANNELS[channel];
            switch (uri) {
                case "ssap://audio/volumeUp":
                case "ssap://audio/volumeDown":
                    volume = Math.max(0, Math.min(100, volume + (uri.endsWith("Up") ? 1 : -1)));
                    break;
                case "ssap://audio/setVolume": {
                    int desired = payload.has("volume") ? payload.get("volume").getAsInt() : -1;
                    if (desired < 0 || desired > 100) failure = "400 volume out of range";
                    else volume = desired;
                    break;
                }
                case "ssap://audio/setMute":
                    muted = payload.has("mute") && payload.get("mute").getAsBoolean();
                    break;
                case "ssap://audio/getVolume":
                    answer = StandInTvs.json("returnValue", true, "scenario", "mastervolume_tv_speaker", "volume", volume, "muted", muted);
                    break;
                case "ssap://audio/getStatus":
                    answer = StandInTvs.json("returnValue", true, "volume", volume, "mute", muted);
                    break;
                case "ssap://tv/channelUp":
                case "ssap://tv/channelDown":
                    channel = (channel + (uri.endsWith("Up") ? 1 : CHANNELS.length - 1)) % CHANNELS.length;
                    break;
                case "ssap://tv/getChannelList": {
                    JsonArray list = new JsonArray();
                    for (String[] c : CHANNELS) list.add(channel(c));
                    answer.add("channelList", list);
                    break;
                }
                case "ssap://tv/getCurrentChannel":
                    answer = channel(current);
                    answer.addProperty("returnValue", true);
                    break;
                case "ssap://tv/getChannelProgramInfo": {
                    // What the channel shows this hour.
                    Instant hour = Instant.now().truncatedTo(ChronoUnit.HOURS);
                    JsonArray programs = new JsonArray();
                    programs.add(StandInTvs.json("programId", current[0] + "_" + hour.getEpochSecond(), "programName",
                            current[2] + " " + hour, "startTime", hour, "endTime", hour.plus(1, ChronoUnit.HOURS)));
                    answer = StandInTvs.json("returnValue", true, "channel", channel(current), "programList", programs);
                    break;
                }
                case "ssap://system/turnOff":
                    power = false;
                    break;
                case "ssap://com.webos.applicationManager/listApps": {
                    JsonArray apps = new JsonArray();
                    for (String[] a : APPS) apps.add(StandInTvs.json("id", a[0], "title", a[1]));
                    answer.add("apps", apps);
                    break;
                }
                case "ssap://system.launcher/launch": {
                    String appId = payload.has("id") ? payload.get("id").getAsString() : "";
                    failure = "404 no such app";
                    for (String[] a : APPS) if (a[0].equals(appId)) failure = null;
                    if (failure == null) app = appId;
                    answer = StandInTvs.json("returnValue", true, "id", appId, "sessionId", Long.toHexString(random.nextLong()));
                    break;
                }
                case "ssap://media.viewer/open": {
                    String url = payload.has("target") ? payload.get("target").getAsString() : "";
                    if (url.isEmpty()) {
                        failure = "400 no target";
                        break;
                    }
                    // Opening media only records it, marks it playing and fetches the URL; nothing
                    // is shown, whereas a real TV plays the target in its media viewer.
                    media.set(url, payload.has("mimeType") ? payload.get("mimeType").getAsString() : "",
                            payload.has("title") ? payload.get("title").getAsString() : "", 0);
                    media.play();
                    app = "com.webos.app.mediadiscovery";
                    tvs.fetch("LG", url, media::fetched);
                    answer = StandInTvs.json("returnValue", true, "id", app, "sessionId", Long.toHexString(random.nextLong()));
                    break;
                }
                case "ssap://media.controls/play":
                    failure = media.play() ? null : "500 nothing to play";
                    break;
                case "ssap://media.controls/pause":
                    failure = media.pause() ? null : "500 not playing";
                    break;
                case "ssap://media.controls/stop":
                    failure = media.stop() ? null : "500 nothing to stop";
                    break;
                case "ssap://media.controls/rewind":
                case "ssap://media.controls/fastForward":
                    failure = media.seek(Math.max(0, media.position() + (uri.endsWith("rewind") ? -10000 : 10000))) ? null : "500 cannot seek";
                    break;
                case "ssap://com.webos.service.networkinput/getPointerInputSocket": {
                    String path = "/resources/" + Long.toHexString(random.nextLong()) + "/netinput.pointer.sock";
                    pointerPaths.add(path);
                    answer.addProperty("socketPath", "ws://" + ADDRESS + ":" + port() + path);
                    break;
                }
                default:
                    failure = "404 no such service or method";
            }
        }
        tvs.print("LG", type, uri + (payload.size() > 0 ? " " + payload : "") + (failure != null ? " refused: " + failure : "")
                + " [power " + (power ? "on" : "off") + ", volume " + volume + (muted ? " muted" : "") + ", channel "
                + CHANNELS[channel][1] + ", app " + app + ", media " + media.state() + " " + Media.time(media.position()) + "]");
        if (failure != null) send(conn, "error", id, "error", failure);
        else send(conn, "response", id, "payload", answer);
    }

    private static JsonObject channel(String[] c) {
        return StandInTvs.json("channelId", c[0], "channelNumber", c[1], "channelName", c[2]);
    }

    /** {"type":type,"id":id,name:value}; an error also carries an empty payload. */
    private static void send(WebSocket conn, String type, JsonElement id, String name, Object value) {
        JsonObject message = StandInTvs.json("type", type, "id", id == null ? "" : id, name, value);
        if (type.equals("error")) message.add("payload", new JsonObject());
        conn.send(message.toString());
    }

    /** A pointer socket frame: "type:button\nname:HOME\n\n", "type:move\ndx:3\ndy:-1\ndown:0\n\n", "type:click\n\n". */
    private void pointer(String frame) {
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        for (String line : frame.split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) fields.put(line.substring(0, colon), line.substring(colon + 1));
        }
        String type = fields.getOrDefault("type", "");
        if (type.equals("button")) {
            // Buttons are only printed, whereas a real TV acts on the named key.
            tvs.print("LG", "button", fields.getOrDefault("name", ""));
        } else if (type.equals("move")) {
            try {
                // A move only adds to a stored position that is not bounded to any screen size,
                // whereas a real TV moves a cursor on screen.
                pointerX += (int) Double.parseDouble(fields.getOrDefault("dx", "0"));
                pointerY += (int) Double.parseDouble(fields.getOrDefault("dy", "0"));
            } catch (NumberFormatException ignored) {
                // not a move
            }
            tvs.print("LG", "move", fields.get("dx") + "," + fields.get("dy") + " to " + pointerX + "," + pointerY);
        } else {
            // A click, or any other frame type, is only printed with the stored position and
            // selects nothing.
            tvs.print("LG", type, "at " + pointerX + "," + pointerY);
        }
    }
}
