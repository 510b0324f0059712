// Part of the stand-in TVs (see StandInTvs): a Sony BRAVIA at 127.0.0.5, its HTTP API on port 80:
// /sony/accessControl actRegister (without a PIN it shows, i.e. prints, a new PIN and answers 401; with the
// shown PIN as Basic ":<PIN>" it gives a session cookie and remembers the client id, to which it gives that
// cookie again without a PIN; a wrong PIN is refused), /sony/IRCC (SOAP X_SendIRCC key codes; an unknown code
// gets the UPnP fault 800 with HTTP 500) and /sony/appControl (getApplicationList, setActiveApp), both for
// holders of a session cookie; and a DLNA renderer on the same server.
package tvstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Sony {
    public static final String ADDRESS = "127.0.0.5";
    /** Its apps: title, uri. */
    static final String[][] APPS = {{"Netflix", "com.sony.dtv.com.netflix.ninja.com.netflix.ninja.MainActivity"},
            {"YouTube", "com.sony.dtv.com.google.android.youtube.tv.com.google.android.apps.youtube.tv.activity.ShellActivity"},
            {"Prime Video", "com.sony.dtv.com.amazon.amazonvideo.livingroom.com.amazon.ignition.IgnitionActivity"}};
    /** The IRCC codes of its remote (Base64 of system, category, command, 3) and their keys. */
    static final Map<String, String> KEYS = new HashMap<>();

    static {
        String[] keys = {"1 1 0 Num1", "1 1 1 Num2", "1 1 2 Num3", "1 1 3 Num4", "1 1 4 Num5", "1 1 5 Num6", "1 1 6 Num7",
                "1 1 7 Num8", "1 1 8 Num9", "1 1 9 Num0", "1 1 16 ChannelUp", "1 1 17 ChannelDown", "1 1 18 VolumeUp",
                "1 1 19 VolumeDown", "1 1 20 Mute", "1 1 21 Power", "1 1 37 Input", "1 1 51 Right", "1 1 52 Left",
                "1 1 96 Home", "1 1 101 Confirm", "1 1 116 Up", "1 1 117 Down", "2 151 24 Stop", "2 151 25 Pause",
                "2 151 26 Play", "2 151 27 Rewind", "2 151 28 Forward", "2 151 35 Return", "2 151 36 Blue", "2 151 37 Red",
                "2 151 38 Green", "2 151 39 Yellow", "2 151 40 SubTitle", "2 151 60 Prev", "2 151 61 Next", "2 26 88 SyncMenu"};
        for (String key : keys) {
            String[] k = key.split(" ");
            byte[] code = {0, 0, 0, Byte.parseByte(k[0]), 0, 0, 0, (byte) Integer.parseInt(k[1]), 0, 0, 0, Byte.parseByte(k[2]), 3};
            KEYS.put(Base64.getEncoder().encodeToString(code), k[3]);
        }
    }

    public final Dlna renderer;
    /** The PIN it shows now, null while it shows none. */
    public volatile String pin;
    public final StandInTvs.Screen screen = new StandInTvs.Screen(12, 1, "TV");
    /** The session cookie of each registered client id. */
    private final Map<String, String> clients = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final StandInTvs tvs;

    Sony(StandInTvs tvs) throws IOException {
        this.tvs = tvs;
        HttpServer server = tvs.http(ADDRESS, 80);
        server.createContext("/sony/", this::api);
        renderer = new Dlna(tvs, "Sony", server, "BRAVIA KD-55X80J", "Sony Corporation", "KD-55X80J");
    }

    public int port() {
        return renderer.server.getAddress().getPort();
    }

    private void api(HttpExchange ex) throws IOException {
        String body = StandInTvs.body(ex);
        String service = ex.getRequestURI().getPath().substring("/sony/".length());
        if (service.equals("IRCC")) {
            ircc(ex, StandInTvs.element(body, "IRCCCode"));
            return;
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String method = request.get("method").getAsString();
        JsonArray list = request.getAsJsonArray("params");
        JsonObject params = list.size() > 0 && list.get(0).isJsonObject() ? list.get(0).getAsJsonObject() : new JsonObject();
        String id = request.get("id").toString();
        if (service.equals("accessControl") && method.equals("actRegister")) {
            register(ex, params.get("nickname").getAsString(), params.get("clientid").getAsString(), id);
        } else if (!service.equals("appControl")) {
            StandInTvs.reply(ex, 404, "text/plain", "");
        } else if (session(ex, service + " " + method)) {
            appControl(ex, method, params, id);
        }
    }

    private void appControl(HttpExchange ex, String method, JsonObject params, String id) throws IOException {
        if (method.equals("getApplicationList")) {
            JsonArray apps = new JsonArray();
            // Icons are left empty; a real TV gives an icon URL for each app.
            for (String[] a : APPS) apps.add(StandInTvs.json("title", a[0], "uri", a[1], "icon", ""));
            tvs.print("Sony", "appControl", method);
            StandInTvs.reply(ex, 200, "application/json", "{\"result\":[" + apps + "],\"id\":" + id + "}");
            return;
        }
        String uri = method.equals("setActiveApp") && params.has("uri") ? params.get("uri").getAsString() : "";
        String title = null;
        for (String[] a : APPS) if (a[1].equals(uri)) title = a[0];
        if (title != null) screen.app = title;
        tvs.print("Sony", "appControl", method + " " + uri + (title == null ? " refused (no such app)" : " [" + screen + "]"));
        StandInTvs.reply(ex, 200, "application/json", title == null ? "{\"error\":[404,\"no such app\"],\"id\":" + id + "}"
                : "{\"result\":[],\"id\":" + id + "}");
    }

    private void register(HttpExchange ex, String nickname, String client, String id) throws IOException {
        String who = nickname + " (" + client + ")";
        String authorization = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        String given = authorization.startsWith("Basic ")
                ? new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8).replaceFirst("^[^:]*:", "")
                : null;
        boolean accepted = given != null && given.equals(pin);
        if (accepted) {
            clients.put(client, "auth=" + Long.toHexString(random.nextLong()));
            pin = null;
        }
        String session = clients.get(client);
        if (session != null) {
            tvs.print("Sony", "accessControl", "actRegister " + who + (accepted ? " PIN " + given + " accepted" : " registered before"));
            StandInTvs.reply(ex, 200, "application/json", "{\"result\":[],\"id\":" + id + "}",
                    "Set-Cookie", session + "; Path=/sony/; Max-Age=1209600");
            return;
        }
        // The PIN is printed where a real TV shows it on screen; each request without a PIN makes
        // a new one and drops the old.
        if (given == null) pin = String.format("%04d", random.nextInt(10000));
        tvs.print("Sony", "accessControl", "actRegister " + who + (given == null ? ": shows PIN " + pin
                : " PIN " + given + " refused (shows " + pin + ")"));
        StandInTvs.reply(ex, 401, "application/json", "{\"error\":[401,\"Unauthorized\"],\"id\":" + id + "}");
    }

    /**
     * Only the session cookie lets a client in; a real BRAVIA can also be set to take a pre-shared
     * key header, which this one ignores.
     */
    private boolean session(HttpExchange ex, String what) throws IOException {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        for (String part : String.valueOf(cookie).split(";\\s*")) {
            if (clients.containsValue(part)) return true;
        }
        tvs.print("Sony", what, "refused (" + (cookie == null ? "no session cookie)" : "cookie " + cookie + " is no session)"));
        StandInTvs.reply(ex, 403, "text/plain", "");
        return false;
    }

    private void ircc(HttpExchange ex, String code) throws IOException {
        if (!session(ex, "IRCC " + code)) return;
        String key = KEYS.get(code);
        if (key == null) {
            tvs.print("Sony", "IRCC", code + " refused (UPnP error 800, no such code)");
            StandInTvs.reply(ex, 500, "text/xml; charset=\"utf-8\"", StandInTvs.soap("<s:Fault><faultcode>s:Client</faultcode>"
                    + "<faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\">"
                    + "<errorCode>800</errorCode><errorDescription>Cannot accept the IRCC Code</errorDescription></UPnPError>"
                    + "</detail></s:Fault>"));
            return;
        }
        screen.key(key);
        tvs.print("Sony", "IRCC", code + " " + key + " [" + screen + "]");
        StandInTvs.reply(ex, 200, "text/xml; charset=\"utf-8\"", StandInTvs.soap(
                "<u:X_SendIRCCResponse xmlns:u=\"urn:schemas-sony-com:service:IRCC:1\"></u:X_SendIRCCResponse>"));
    }
}
