// Part of the stand-in TVs (see StandInTvs): a Samsung (Tizen) TV at 127.0.0.4: its remote-control WebSocket
// on port 8002 (wss, a self-signed certificate made at start), /api/v2/channels/samsung.remote.control?name=
// <Base64 name>[&token=<token>]: a remote without a token it knows is asked about on the TV (printed, allowed) and
// given a new token; then ms.remote.control key presses, ed.installedApp.get and ed.apps.launch. And a DLNA
// renderer on HTTP port 49152.
package tvstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Samsung {
    public static final String ADDRESS = "127.0.0.4";
    /** Its installed apps: appId, name, app_type (2 = web app, 4 = native). */
    static final String[][] APPS = {{"3201907018807", "Netflix", "2"}, {"111299001912", "YouTube", "2"},
            {"3201910019365", "Prime Video", "2"}, {"org.tizen.browser", "Internet", "4"}};

    public final Dlna renderer;
    public volatile boolean power = true;
    public volatile int volume = 10;
    public volatile boolean muted;
    public volatile int channel = 5;
    public volatile String app = "TV";
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final StandInTvs.Socket remote;
    private final StandInTvs tvs;

    Samsung(StandInTvs tvs) throws Exception {
        this.tvs = tvs;
        remote = new StandInTvs.Socket(ADDRESS, tvs.freePorts ? 0 : 8002) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                open(conn, handshake.getResourceDescriptor());
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                message(conn, message);
            }
        };
        remote.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(selfSigned()));
        tvs.startSocket(remote);
        renderer = new Dlna(tvs, "Samsung", tvs.http(ADDRESS, 49152), "[TV] Samsung Q60 Series (55)",
                "Samsung Electronics", "QN55Q60AAFXZA");
    }

    public int remotePort() {
        return remote.getPort();
    }

    private void open(WebSocket conn, String resource) {
        Map<String, String> query = StandInTvs.query(resource.contains("?") ? resource.substring(resource.indexOf('?') + 1) : "");
        String name = new String(Base64.getDecoder().decode(query.getOrDefault("name", "")), StandardCharsets.UTF_8);
        String token = query.get("token");
        if (!resource.startsWith("/api/v2/channels/samsung.remote.control")) {
            tvs.print("Samsung", "connect", resource + " refused (no such channel)");
            conn.close(1008, "no such channel");
            return;
        }
        if (token == null || !tokens.contains(token)) {
            token = String.valueOf(10000000 + new SecureRandom().nextInt(90000000));
            tokens.add(token);
            tvs.print("Samsung", "connect", "remote \"" + name + "\" asks to be allowed: allowed, token " + token);
        } else {
            tvs.print("Samsung", "connect", "remote \"" + name + "\" token " + token + " known");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", UUID.randomUUID().toString());
        data.add("clients", new JsonArray());
        data.addProperty("token", token);
        JsonObject connect = new JsonObject();
        connect.addProperty("event", "ms.channel.connect");
        connect.add("data", data);
        conn.send(connect.toString());
    }

    private void message(WebSocket conn, String message) {
        JsonObject json = JsonParser.parseString(message).getAsJsonObject();
        JsonObject params = json.getAsJsonObject("params");
        String method = json.get("method").getAsString();
        if (method.equals("ms.remote.control")) {
            String key = params.get("DataOfCmd").getAsString();
            synchronized (this) {
                switch (key) {
                    case "KEY_POWER": power = !power; break;
                    case "KEY_VOLUP": volume = Math.min(100, volume + 1); muted = false; break;
                    case "KEY_VOLDOWN": volume = Math.max(0, volume - 1); muted = false; break;
                    case "KEY_MUTE": muted = !muted; break;
                    case "KEY_CHUP": channel++; break;
                    case "KEY_CHDOWN": channel = Math.max(1, channel - 1); break;
                    case "KEY_HOME": app = "Home"; break;
                    default: break;
                }
            }
            tvs.print("Samsung", "key", params.get("Cmd").getAsString() + " " + key + " [power " + (power ? "on" : "off")
                    + ", volume " + volume + (muted ? " muted" : "") + ", channel " + channel + ", app " + app + "]");
        } else if (method.equals("ms.channel.emit") && params.get("event").getAsString().equals("ed.installedApp.get")) {
            tvs.print("Samsung", "installedApp.get", "");
            JsonArray apps = new JsonArray();
            for (String[] a : APPS) {
                JsonObject app = new JsonObject();
                app.addProperty("appId", a[0]);
                app.addProperty("app_type", Integer.parseInt(a[2]));
                app.addProperty("icon", "/opt/share/webappservice/apps_icon/FirstScreen/" + a[0] + "/250x250.png");
                app.addProperty("is_lock", 0);
                app.addProperty("name", a[1]);
                apps.add(app);
            }
            JsonObject data = new JsonObject();
            data.add("data", apps);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            answer.addProperty("event", "ed.installedApp.get");
            answer.addProperty("from", "host");
            conn.send(answer.toString());
        } else if (method.equals("ms.channel.emit") && params.get("event").getAsString().equals("ed.apps.launch")) {
            String id = params.getAsJsonObject("data").get("appId").getAsString();
            String name = null;
            for (String[] a : APPS) if (a[0].equals(id)) name = a[1];
            if (name != null) app = name;
            tvs.print("Samsung", "apps.launch", id + " " + params.getAsJsonObject("data").get("action_type").getAsString()
                    + (name == null ? " refused (no such app)" : " " + name));
        } else {
            tvs.print("Samsung", method, params + " (unknown)");
        }
    }

    /** A TLS context with a new RSA key and a self-signed X.509 (v1) certificate, as a TV makes for itself. */
    private static SSLContext selfSigned() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        byte[] algorithm = der(0x30, der(0x06, new BigInteger("2a864886f70d01010b", 16).toByteArray()), der(0x05));
        byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, new byte[]{0x55, 0x04, 0x03}),
                der(0x0c, "Samsung TV stand-in".getBytes(StandardCharsets.UTF_8)))));
        byte[] validity = der(0x30, der(0x17, "250101000000Z".getBytes(StandardCharsets.US_ASCII)),
                der(0x17, "491231235959Z".getBytes(StandardCharsets.US_ASCII)));
        byte[] tbs = der(0x30, der(0x02, new byte[]{1}), algorithm, name, validity, name, keys.getPublic().getEncoded());
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(tbs);
        byte[] signed = signature.sign();
        byte[] bits = new byte[signed.length + 1];
        System.arraycopy(signed, 0, bits, 1, signed.length);
        Certificate certificate = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der(0x30, tbs, algorithm, der(0x03, bits))));
        char[] password = "tv".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("tv", keys.getPrivate(), password, new Certificate[]{certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** A DER element: tag, length, the parts one after another. */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) content.writeBytes(part);
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 128) {
            out.write(length);
        } else {
            int bytes = length < 256 ? 1 : 2;
            out.write(0x80 | bytes);
            if (bytes == 2) out.write(length >> 8);
            out.write(length & 0xff);
        }
        out.writeBytes(content.toByteArray());
        return out.toByteArray();
    }
}
