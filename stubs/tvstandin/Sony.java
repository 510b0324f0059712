// Part of the stand-in TVs (see StandInTvs): a Sony BRAVIA at 127.0.0.5, its HTTP API on port 80:
// /sony/accessControl actRegister (without a PIN it shows, i.e. prints, a new PIN and answers 401; with the
// shown PIN as Basic ":<PIN>" it gives a session cookie; a wrong PIN is refused), /sony/IRCC (SOAP X_SendIRCC
// key codes) and /sony/appControl (getApplicationList, setActiveApp), both for holders of a session cookie;
// and a DLNA renderer on the same server.
package tvstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Sony {
    public static final String ADDRESS = "127.0.0.5";
    /** Its apps: title, uri. */
    static final String[][] APPS = {{"Netflix", "com.sony.dtv.com.netflix.ninja.com.netflix.ninja.MainActivity"},
            {"YouTube", "com.sony.dtv.com.google.android.youtube.tv.com.google.android.apps.youtube.tv.activity.ShellActivity"},
            {"Prime Video", "com.sony.dtv.com.amazon.amazonvideo.livingroom.com.amazon.ignition.IgnitionActivity"}};
    /** The IRCC codes of its remote (system 1 / category 1 and 151, 26) and their keys. */
    static final Map<String, String> KEYS = new ConcurrentHashMap<>();

    static {
        String[] names = {"Num1", "Num2", "Num3", "Num4", "Num5", "Num6", "Num7", "Num8", "Num9", "Num0"};
        for (int i = 0; i < names.length; i++) KEYS.put(code(1, 1, i), names[i]);
        int[] one = {0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x25, 0x33, 0x34, 0x60, 0x65, 0x74, 0x75};
        String[] oneNames = {"ChannelUp", "ChannelDown", "VolumeUp", "VolumeDown", "Mute", "Power", "Input", "Right", "Left",
                "Home", "Confirm", "Up", "Down"};
        for (int i = 0; i < one.length; i++) KEYS.put(code(1, 1, one[i]), oneNames[i]);
        int[] media = {0x18, 0x19, 0x1a, 0x1b, 0x1c, 0x23, 0x24, 0x25, 0x26, 0x27, 0x28, 0x3c, 0x3d};
        String[] mediaNames = {"Stop", "Pause", "Play", "Rewind", "Forward", "Return", "Blue", "Red", "Green", "Yellow",
                "SubTitle", "Prev", "Next"};
        for (int i = 0; i < media.length; i++) KEYS.put(code(2, 0x97, media[i]), mediaNames[i]);
        KEYS.put(code(2, 0x1a, 0x58), "SyncMenu");
    }

    public final Dlna renderer;
    /** The PIN it shows now, null while it shows none. */
    public volatile String pin;
    public volatile boolean power = true;
    public volatile int volume = 12;
    public volatile boolean muted;
    public volatile int channel = 1;
    public volatile String app = "TV";
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private final StandInTvs tvs;

    Sony(StandInTvs tvs) throws IOException {
        this.tvs = tvs;
        com.sun.net.httpserver.HttpServer server = tvs.http(ADDRESS, 80);
        server.createContext("/sony/accessControl", this::accessControl);
        server.createContext("/sony/IRCC", this::ircc);
        server.createContext("/sony/appControl", this::appControl);
        renderer = new Dlna(tvs, "Sony", server, "BRAVIA KD-55X80J", "Sony Corporation", "KD-55X80J");
    }

    public int port() {
        return renderer.server.getAddress().getPort();
    }

    private static String code(int system, int category, int command) {
        byte[] bytes = {0, 0, 0, (byte) system, 0, 0, 0, (byte) category, 0, 0, 0, (byte) command, 3};
        return Base64.getEncoder().encodeToString(bytes);
    }

    private void accessControl(HttpExchange ex) throws IOException {
        JsonObject request = JsonParser.parseString(StandInTvs.body(ex)).getAsJsonObject();
        JsonObject client = request.getAsJsonArray("params").get(0).getAsJsonObject();
        String who = client.get("nickname").getAsString() + " (" + client.get("clientid").getAsString() + ")";
        String authorization = ex.getRequestHeaders().getFirst("Authorization");
        String given = null;
        if (authorization != null && authorization.startsWith("Basic ")) {
            given = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            given = given.substring(given.indexOf(':') + 1);
        }
        String id = request.get("id").toString();
        if (given == null) {
            pin = String.format("%04d", random.nextInt(10000));
            tvs.print("Sony", "accessControl", "actRegister " + who + ": shows PIN " + pin);
        } else if (given.equals(pin)) {
            String session = "auth=" + Long.toHexString(random.nextLong());
            sessions.add(session);
            pin = null;
            tvs.print("Sony", "accessControl", "actRegister " + who + " PIN " + given + " accepted");
            StandInTvs.reply(ex, 200, "application/json", "{\"result\":[],\"id\":" + id + "}",
                    "Set-Cookie", session + "; Path=/sony/; Max-Age=1209600");
            return;
        } else {
            tvs.print("Sony", "accessControl", "actRegister " + who + " PIN " + given + " refused (shows " + pin + ")");
        }
        StandInTvs.reply(ex, 401, "application/json", "{\"error\":[401,\"Unauthorized\"],\"id\":" + id + "}");
    }

    private boolean session(HttpExchange ex, String what) throws IOException {
        String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
        for (String part : cookie.split(";\\s*")) if (sessions.contains(part)) return true;
        tvs.print("Sony", what, "refused (no session cookie)");
        StandInTvs.reply(ex, 403, "text/plain", "");
        return false;
    }

    private void ircc(HttpExchange ex) throws IOException {
        String body = StandInTvs.body(ex);
        if (!session(ex, "IRCC")) return;
        String code = String.valueOf(StandInTvs.element(body, "IRCCCode")).trim();
        String key = KEYS.getOrDefault(code, "?");
        synchronized (this) {
            switch (key) {
                case "Power": power = !power; break;
                case "VolumeUp": volume = Math.min(100, volume + 1); muted = false; break;
                case "VolumeDown": volume = Math.max(0, volume - 1); muted = false; break;
                case "Mute": muted = !muted; break;
                case "ChannelUp": channel++; break;
                case "ChannelDown": channel = Math.max(1, channel - 1); break;
                case "Home": app = "Home"; break;
                default: break;
            }
        }
        tvs.print("Sony", "IRCC", code + " " + key + " [power " + (power ? "on" : "off") + ", volume " + volume
                + (muted ? " muted" : "") + ", channel " + channel + ", app " + app + "]");
        StandInTvs.reply(ex, 200, "text/xml; charset=\"utf-8\"", StandInTvs.soap(
                "<u:X_SendIRCCResponse xmlns:u=\"urn:schemas-sony-com:service:IRCC:1\"></u:X_SendIRCCResponse>"));
    }

    private void appControl(HttpExchange ex) throws IOException {
        JsonObject request = JsonParser.parseString(StandInTvs.body(ex)).getAsJsonObject();
        if (!session(ex, "appControl")) return;
        String method = request.get("method").getAsString();
        String id = request.get("id").toString();
        JsonArray result = new JsonArray();
        if (method.equals("getApplicationList")) {
            JsonArray apps = new JsonArray();
            for (String[] a : APPS) {
                JsonObject app = new JsonObject();
                app.addProperty("title", a[0]);
                app.addProperty("uri", a[1]);
                app.addProperty("icon", "");
                apps.add(app);
            }
            result.add(apps);
            tvs.print("Sony", "appControl", method);
        } else if (method.equals("setActiveApp")) {
            String uri = request.getAsJsonArray("params").get(0).getAsJsonObject().get("uri").getAsString();
            String title = null;
            for (String[] a : APPS) if (a[1].equals(uri)) title = a[0];
            tvs.print("Sony", "appControl", method + " " + uri + (title == null ? " refused (no such app)" : " " + title));
            if (title == null) {
                StandInTvs.reply(ex, 200, "application/json", "{\"error\":[404,\"no such app\"],\"id\":" + id + "}");
                return;
            }
            app = title;
        } else {
            tvs.print("Sony", "appControl", method + " (unknown)");
            StandInTvs.reply(ex, 200, "application/json", "{\"error\":[12,\"" + method + "\"],\"id\":" + id + "}");
            return;
        }
        StandInTvs.reply(ex, 200, "application/json", "{\"result\":" + result + ",\"id\":" + id + "}");
    }
}
