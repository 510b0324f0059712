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
            String key = payload.has("client-key") ? payload.get("client-key").getAsString() : null;
            if (key == null || !clientKeys.contains(key)) {
                JsonObject prompt = new JsonObject();
                prompt.addProperty("pairingType", "PROMPT");
                prompt.addProperty("returnValue", true);
                send(conn, "response", id, prompt);
                key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                clientKeys.add(key);
                tvs.print("LG", "register", "prompt \"Allow this device to connect?\" accepted, client-key " + key);
            } else {
                tvs.print("LG", "register", "client-key " + key + " known");
            }
            JsonObject registered = new JsonObject();
            registered.addProperty("client-key", key);
            conn.setAttachment("registered");
            send(conn, "registered", id, registered);
            return;
        }
        String uri = message.has("uri") ? message.get("uri").getAsString() : "";
        if (!"registered".equals(conn.getAttachment())) {
            tvs.print("LG", type, uri + " refused (not registered)");
            error(conn, id, "401 insufficient permissions (not registered)");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("returnValue", true);
        String failure = null;
        synchronized (this) {
            switch (uri) {
                case "ssap://audio/volumeUp": volume = Math.min(100, volume + 1); break;
                case "ssap://audio/volumeDown": volume = Math.max(0, volume - 1); break;
                case "ssap://audio/setVolume": {
                    int desired = payload.has("volume") ? payload.get("volume").getAsInt() : -1;
                    if (desired < 0 || desired > 100) failure = "400 volume out of range";
                    else volume = desired;
                    break;
                }
                case "ssap://audio/setMute": muted = payload.has("mute") && payload.get("mute").getAsBoolean(); break;
                case "ssap://audio/getVolume":
                    answer.addProperty("scenario", "mastervolume_tv_speaker");
                    answer.addProperty("volume", volume);
                    answer.addProperty("muted", muted);
                    break;
                case "ssap://audio/getStatus":
                    answer.addProperty("volume", volume);
                    answer.addProperty("mute", muted);
                    break;
                case "ssap://tv/channelUp": channel = (channel + 1) % CHANNELS.length; break;
                case "ssap://tv/channelDown": channel = (channel + CHANNELS.length - 1) % CHANNELS.length; break;
                case "ssap://tv/getChannelList": {
                    JsonArray list = new JsonArray();
                    for (String[] c : CHANNELS) list.add(channel(c));
                    answer.add("channelList", list);
                    break;
                }
                case "ssap://tv/getCurrentChannel":
                    for (java.util.Map.Entry<String, JsonElement> e : channel(CHANNELS[channel]).entrySet()) answer.add(e.getKey(), e.getValue());
                    break;
                case "ssap://tv/getChannelProgramInfo": {
                    answer.add("channel", channel(CHANNELS[channel]));
                    JsonObject program = new JsonObject();
                    long hour = System.currentTimeMillis() / 3600000 * 3600000;
                    program.addProperty("programId", CHANNELS[channel][0] + "_" + hour);
                    program.addProperty("programName", CHANNELS[channel][2] + " at " + java.time.Instant.ofEpochMilli(hour));
                    program.addProperty("startTime", java.time.Instant.ofEpochMilli(hour).toString());
                    program.addProperty("endTime", java.time.Instant.ofEpochMilli(hour + 3600000).toString());
                    JsonArray programs = new JsonArray();
                    programs.add(program);
                    answer.add("programList", programs);
                    break;
                }
                case "ssap://system/turnOff": power = false; break;
                case "ssap://com.webos.applicationManager/listApps": {
                    JsonArray apps = new JsonArray();
                    for (String[] a : APPS) {
                        JsonObject app = new JsonObject();
                        app.addProperty("id", a[0]);
                        app.addProperty("title", a[1]);
                        apps.add(app);
                    }
                    answer.add("apps", apps);
                    break;
                }
                case "ssap://system.launcher/launch": {
                    String appId = payload.has("id") ? payload.get("id").getAsString() : "";
                    failure = "404 no such app";
                    for (String[] a : APPS) {
                        if (a[0].equals(appId)) {
                            app = appId;
                            failure = null;
                        }
                    }
                    answer.addProperty("id", appId);
                    answer.addProperty("sessionId", Long.toHexString(random.nextLong()));
                    break;
                }
                case "ssap://media.viewer/open": {
                    String url = payload.has("target") ? payload.get("target").getAsString() : "";
                    if (url.isEmpty()) {
                        failure = "400 no target";
                        break;
                    }
                    media.set(url, payload.has("mimeType") ? payload.get("mimeType").getAsString() : "",
                            payload.has("title") ? payload.get("title").getAsString() : "", 0);
                    media.play();
                    app = "com.webos.app.mediadiscovery";
                    tvs.fetch("LG", url, media::fetched);
                    answer.addProperty("id", app);
                    answer.addProperty("sessionId", Long.toHexString(random.nextLong()));
                    break;
                }
                case "ssap://media.controls/play": if (!media.play()) failure = "500 nothing to play"; break;
                case "ssap://media.controls/pause": if (!media.pause()) failure = "500 not playing"; break;
                case "ssap://media.controls/stop": if (!media.stop()) failure = "500 nothing to stop"; break;
                case "ssap://media.controls/rewind":
                case "ssap://media.controls/fastForward": {
                    long to = media.position() + (uri.endsWith("rewind") ? -10000 : 10000);
                    if (!media.seek(Math.max(0, to))) failure = "500 cannot seek";
                    break;
                }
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
        if (failure != null) {
            error(conn, id, failure);
        } else {
            send(conn, "response", id, answer);
        }
    }

    private static JsonObject channel(String[] c) {
        JsonObject channel = new JsonObject();
        channel.addProperty("channelId", c[0]);
        channel.addProperty("channelNumber", c[1]);
        channel.addProperty("channelName", c[2]);
        return channel;
    }

    private static void send(WebSocket conn, String type, JsonElement id, JsonObject payload) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        if (id != null) message.add("id", id);
        message.add("payload", payload);
        conn.send(message.toString());
    }

    private static void error(WebSocket conn, JsonElement id, String error) {
        JsonObject message = new JsonObject();
        message.addProperty("type", "error");
        if (id != null) message.add("id", id);
        message.addProperty("error", error);
        message.add("payload", new JsonObject());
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
            tvs.print("LG", "button", fields.getOrDefault("name", ""));
        } else if (type.equals("move")) {
            try {
                pointerX += (int) Double.parseDouble(fields.getOrDefault("dx", "0"));
                pointerY += (int) Double.parseDouble(fields.getOrDefault("dy", "0"));
            } catch (NumberFormatException ignored) {
                // not a move
            }
            tvs.print("LG", "move", fields.get("dx") + "," + fields.get("dy") + " to " + pointerX + "," + pointerY);
        } else {
            tvs.print("LG", type, "at " + pointerX + "," + pointerY);
        }
    }
}
