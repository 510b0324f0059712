// Stand-in TVs (devices, not a library): one program that plays the TVs the app finds and drives, which this
// machine does not have: a Roku (ECP), an LG webOS TV (SSAP + DLNA), a Samsung TV (remote WebSocket + DLNA), a
// Sony BRAVIA (HTTP API + DLNA), a Fire TV (ADB + DIAL) and a plain DLNA renderer, each on its own loopback
// address, and the SSDP responder (127.0.0.1:1900) that answers the app's search for them. It prints one line
// per thing it receives (TV, command, arguments), keeps the state that commands change and answers from it.
// README: `mvn -q compile exec:java` runs it on the default ports until Ctrl-C; tests start it in-process with
// start(true): every server on port 0, the ports read from the TV objects.
package tvstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInTvs implements AutoCloseable {
    public static final String SSDP_ADDRESS = "127.0.0.1";
    /** What is fetched of a media URL at most (a live stream does not end). */
    private static final int FETCH_LIMIT = 64 << 20;

    /** Every line printed, in order. */
    public final List<String> lines = new CopyOnWriteArrayList<>();
    public final boolean freePorts;
    public final Roku roku;
    public final WebOs lg;
    public final Samsung samsung;
    public final Sony sony;
    public final FireTv fireTv;
    /** The plain DLNA renderer (127.0.0.7). */
    public final Dlna renderer;

    final ExecutorService executor = Executors.newCachedThreadPool(run -> {
        Thread thread = new Thread(run, "stand-in TV");
        thread.setDaemon(true);
        return thread;
    });
    final List<AutoCloseable> servers = new CopyOnWriteArrayList<>();
    /** SSDP search target -> the LOCATIONs of the TVs that answer it. */
    private final Map<String, List<String>> answers = new LinkedHashMap<>();
    private final DatagramSocket ssdp;

    public static void main(String[] args) throws Exception {
        StandInTvs tvs = start(false);
        Runtime.getRuntime().addShutdownHook(new Thread(tvs::close));
        new CountDownLatch(1).await();
    }

    /** Starts all TVs: on their default ports, or (freePorts, for tests) each server on a free port. */
    public static StandInTvs start(boolean freePorts) throws Exception {
        return new StandInTvs(freePorts);
    }

    private StandInTvs(boolean freePorts) throws Exception {
        this.freePorts = freePorts;
        ssdp = new DatagramSocket(new InetSocketAddress(SSDP_ADDRESS, freePorts ? 0 : 1900));
        servers.add(ssdp::close);
        try {
            roku = new Roku(this);
            lg = new WebOs(this);
            samsung = new Samsung(this);
            sony = new Sony(this);
            fireTv = new FireTv(this);
            renderer = new Dlna(this, "DLNA", http("127.0.0.7", 49152), "Media Renderer", "Generic", "DMR-1");
        } catch (Exception e) {
            close();
            throw e;
        }
        Thread thread = new Thread(this::answerSearches, "stand-in SSDP");
        thread.setDaemon(true);
        thread.start();
        print("SSDP", "listening", SSDP_ADDRESS + ":" + ssdpPort());
    }

    public int ssdpPort() {
        return ssdp.getLocalPort();
    }

    /** Prints one line: TV, command, arguments. */
    void print(String tv, String command, String arguments) {
        String line = tv + " " + command + (arguments.isEmpty() ? "" : " " + arguments);
        lines.add(line);
        System.out.println(line);
    }

    /** The SSDP responder answers an M-SEARCH for searchTarget with location. */
    synchronized void answer(String searchTarget, String location) {
        answers.computeIfAbsent(searchTarget, k -> new ArrayList<>()).add(location);
    }

    private void answerSearches() {
        byte[] buffer = new byte[4096];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                String search = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                Matcher st = Pattern.compile("(?im)^ST:\\s*(\\S+)").matcher(search);
                if (!search.startsWith("M-SEARCH") || !st.find()) {
                    continue;
                }
                print("SSDP", "M-SEARCH", st.group(1) + " from " + packet.getSocketAddress());
                List<String[]> found = new ArrayList<>();
                synchronized (this) {
                    for (Map.Entry<String, List<String>> entry : answers.entrySet()) {
                        if (entry.getKey().equals(st.group(1)) || st.group(1).equals("ssdp:all")) {
                            for (String location : entry.getValue()) found.add(new String[]{entry.getKey(), location});
                        }
                    }
                }
                for (String[] answer : found) {
                    byte[] data = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + answer[1]
                            + "\r\nSERVER: Linux UPnP/1.0 tvstandin/1.0\r\nST: " + answer[0] + "\r\nUSN: uuid:"
                            + uuid(answer[1]) + "::" + answer[0] + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                    ssdp.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!ssdp.isClosed()) System.err.println("SSDP: " + e);
            }
        }
    }

    /** A TV's UDN, made from the address of its description. */
    static String uuid(String location) {
        return java.util.UUID.nameUUIDFromBytes(location.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** An HTTP server on address:port (port 0 in free-port mode); started by the caller once its contexts are set. */
    HttpServer http(String address, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(address, freePorts ? 0 : port), 0);
        server.setExecutor(executor);
        servers.add(() -> server.stop(0));
        return server;
    }

    /** Starts a WebSocket server and waits until it listens (its port is then known). */
    void startSocket(Socket server) throws IOException, InterruptedException {
        server.setReuseAddr(true);
        server.start();
        servers.add(() -> server.stop(500));
        if (!server.started.await(10, TimeUnit.SECONDS) || server.failure != null) {
            throw new IOException("WebSocket server on " + server.getAddress() + " did not start", server.failure);
        }
    }

    /** A WebSocket server whose start can be awaited; the TVs fill in open and message. */
    abstract static class Socket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Socket(String address, int port) {
            super(new InetSocketAddress(address, port));
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    /** A UPnP device description (the LOCATION of a TV's SSDP answer). */
    static String description(String deviceType, String name, String maker, String model, String location, String services) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device><deviceType>" + deviceType
                + "</deviceType><friendlyName>" + name + "</friendlyName><manufacturer>" + maker
                + "</manufacturer><modelName>" + model + "</modelName><UDN>uuid:" + uuid(location) + "</UDN>"
                + services + "</device></root>";
    }

    /** Answers "/" with the description; anything else under "/" is not found. */
    static void serveDescription(HttpServer server, String xml, String... headers) {
        server.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().equals("/")) {
                reply(ex, 200, "text/xml; charset=\"utf-8\"", xml, headers);
            } else {
                reply(ex, 404, "text/plain", "", headers);
            }
        });
    }

    static String location(HttpServer server) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void reply(HttpExchange ex, int code, String type, String body, String... headers) throws IOException {
        reply(ex, code, type, body.getBytes(StandardCharsets.UTF_8), headers);
    }

    /** Sends the reply; headers are name, value pairs. */
    static void reply(HttpExchange ex, int code, String type, byte[] body, String... headers) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        for (int i = 0; i + 1 < headers.length; i += 2) ex.getResponseHeaders().add(headers[i], headers[i + 1]);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The name=value pairs of a URL query, decoded. */
    static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new LinkedHashMap<>();
        if (rawQuery == null) return values;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** The text of the first element named name (any namespace prefix) in xml, XML-unescaped; null if none. */
    static String element(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? unescape(m.group(1)) : null;
    }

    static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A SOAP envelope around body. */
    static String soap(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    /** A UPnP fault (HTTP 500). */
    static void fault(HttpExchange ex, int code, String description) throws IOException {
        reply(ex, 500, "text/xml; charset=\"utf-8\"", soap("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError"
                + "</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code
                + "</errorCode><errorDescription>" + description + "</errorDescription></UPnPError></detail></s:Fault>"));
    }

    /**
     * Fetches a media URL as the TV's player would (on a thread of its own), prints its content type and
     * length, then hands what it read to then.
     */
    void fetch(String tv, String url, Consumer<byte[]> then) {
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                String status;
                try (InputStream in = connection.getInputStream()) {
                    status = "HTTP " + connection.getResponseCode() + " " + connection.getContentType();
                    byte[] buffer = new byte[65536];
                    for (int n; data.size() < FETCH_LIMIT && (n = in.read(buffer)) != -1; ) data.write(buffer, 0, n);
                } finally {
                    connection.disconnect();
                }
                print(tv, "fetched", url + " " + status + ", " + data.size() + " bytes" + (data.size() >= FETCH_LIMIT ? " (and more)" : ""));
                then.accept(data.toByteArray());
            } catch (IOException e) {
                print(tv, "fetch failed", url + ": " + e);
            }
        });
    }

    @Override
    public void close() {
        for (AutoCloseable server : servers) {
            try {
                server.close();
            } catch (Exception ignored) {
                // closing anyway
            }
        }
        executor.shutdownNow();
    }
}
