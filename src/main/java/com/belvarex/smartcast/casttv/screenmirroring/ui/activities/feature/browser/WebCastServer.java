/*
 * Serves the web-cast player page over minimal HTTP and holds the WebSocket link back to it.
 * start() loads the asset, fills in the socket port, binds both ports and stores the one shared
 * instance; stop() closes both and clears it. servePage runs on its own daemon thread, answering
 * one connection at a time. LinkServer runs on Java-WebSocket's threads and writes the shared link
 * state in WebSocketHub and TVConnectController. sendImage only reads that state, so it works
 * without a reference to the instance.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.browser;

import android.content.Context;
import android.util.Log;

import com.connectsdk.ManagerDataPlay;
import com.connectsdk.TVConnectController;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import app.session.SessionStore;
import events.ConnectEvent;
import jf.WebSocketHub;

/**
 * The phone's side of web cast. pagePort answers GET / with the player page (asset web_cast.html)
 * over plain HTTP; the TV's browser opens it, and the page opens a WebSocket back on socketPort.
 * While that socket is open the phone is in web mode: it is WebSocketHub's client and
 * TVConnectController.isConnectWeb is set; the player commands go to the page on it, and the page
 * sends {"time":<seconds>} while its video plays, posted as ConnectEvent "KEY_TIME_WEB", and
 * {"duration":<seconds>} once its video's length is known, kept in ManagerDataPlay.duration in
 * milliseconds. A photo that the cast screen holds in SessionStore goes to the page as command 8.
 * One server runs per process; it keeps running after its screen closes while a browser is linked.
 */
public final class WebCastServer {
    private static final String TAG = "WebCastServer";

    /** Port of the page; the TV's browser opens http://<phone-ip>:pagePort/. */
    public static int pagePort = 8090;
    /** Port of the WebSocket that the page opens back to the phone. */
    public static int socketPort = 8091;

    /**
     * Read and written only inside the synchronized start and stop, so two screens cannot bind the
     * ports twice.
     */
    private static WebCastServer instance;

    /**
     * These ports are copied at construction, so later changes to pagePort or socketPort leave a
     * running server unaffected.
     */
    public final int httpPort;
    public final int wsPort;
    /** Run on a socket thread each time a browser links. */
    public volatile Runnable listener;

    /**
     * The page with its socket port already filled in, built once per start and sent as-is to
     * every GET /.
     */
    private final byte[] page;
    private ServerSocket pageSocket;
    private LinkServer linkServer;

    private WebCastServer(byte[] page, int httpPort, int wsPort) {
        this.page = page;
        this.httpPort = httpPort;
        this.wsPort = wsPort;
    }

    /** The running server, started on pagePort and socketPort if none runs. */
    public static synchronized WebCastServer start(Context context) throws IOException {
        // Only the first call reads the asset and binds. Later calls return the running server
        // even if the static ports have changed since.
        if (instance == null) {
            String html;
            try (InputStream in = context.getAssets().open("web_cast.html")) {
                html = new String(readAll(in), StandardCharsets.UTF_8);
            }
            // The page's script learns the WebSocket port from this substitution; with the default
            // socketPort the placeholder becomes 8091.
            html = html.replace("__SOCKET_PORT__", String.valueOf(socketPort));
            WebCastServer server = new WebCastServer(html.getBytes(StandardCharsets.UTF_8), pagePort, socketPort);
            server.open();
            // Stored only after open() succeeds, so a failed bind leaves no instance and the next
            // start tries again.
            instance = server;
        }
        return instance;
    }

    /** Stops the running server and drops its browser link, if any. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    /** Hands the photo held in SessionStore on to the linked page, if one is linked. */
    public static void sendImage() {
        // The client is whichever page linked last through onOpen; with none linked, or with its
        // socket closing, nothing is sent.
        WebSocket client = WebSocketHub.Holder.INSTANCE.client;
        if (client != null && client.isOpen()) {
            // JSONObject.quote escapes the URL as a JSON string, so quotes or backslashes in it
            // cannot break the message.
            client.send("{\"command\":8,\"type\":1,\"url\":" + JSONObject.quote(SessionStore.imageUrl) + "}");
        }
    }

    private void open() throws IOException {
        ServerSocket socket = new ServerSocket();
        // Must be set before bind; it lets a quick restart rebind the port while old connections
        // from the last run are still in TIME_WAIT.
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(httpPort));
        pageSocket = socket;
        Thread pageThread = new Thread(() -> servePage(socket), "WebCastPage-" + httpPort);
        pageThread.setDaemon(true);
        pageThread.start();
        linkServer = new LinkServer(this);
        linkServer.setReuseAddr(true);
        // start() returns at once and runs the server on its own thread, so a failed WebSocket
        // bind is not thrown here; it reaches onError instead.
        linkServer.start();
    }

    private void close() {
        try {
            // Closing the listening socket makes the blocked accept() throw, and the isClosed
            // check then ends the servePage loop.
            pageSocket.close();
        } catch (IOException e) {
            Log.w(TAG, "close: " + e);
        }
        try {
            // Waits up to 1000 ms for the WebSocket side to shut down. An interrupt is re-flagged
            // so the caller's thread still sees it.
            linkServer.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void servePage(ServerSocket socket) {
        while (!socket.isClosed()) {
            try (Socket connection = socket.accept()) {
                // A 5 s read timeout stops a silent client from holding the single page thread
                // forever; the timeout surfaces as an IOException below.
                connection.setSoTimeout(5000);
                InputStream in = connection.getInputStream();
                String requestLine = readLine(in);
                // Headers are read and thrown away up to the blank line. A null at end of stream
                // also ends the loop.
                String header = readLine(in);
                while (header != null && !header.isEmpty()) {
                    header = readLine(in);
                }
                // A client that closed without sending a line gives a null request line, hence an
                // empty array and the 404 branch.
                String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
                OutputStream out = connection.getOutputStream();
                // Only the exact target "/" matches, so "GET /?x=1" or "GET /index.html" get a
                // 404.
                if (parts.length >= 2 && parts[0].equals("GET") && parts[1].equals("/")) {
                    // Content-Length is the UTF-8 byte count of the page, not its character count.
                    // The headers are pure ASCII, so ISO-8859-1 encodes them byte for byte.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
                            + page.length + "\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n")
                            .getBytes(StandardCharsets.ISO_8859_1));
                    out.write(page);
                } else {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.ISO_8859_1));
                }
                out.flush();
            } catch (IOException e) {
                // Once the socket is closed, the exception came from close() itself and is not
                // worth logging.
                if (!socket.isClosed()) {
                    Log.w(TAG, "page: " + e);
                }
            }
        }
    }

    /**
     * Reads byte by byte up to LF and drops every CR, so "GET / HTTP/1.1\r\n" yields "GET /
     * HTTP/1.1". It returns null only at end of stream with nothing read; a last line without LF
     * is still returned.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // Copies in 8 KB chunks until end of stream, so the page may be any size.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** The WebSocket end: the newest page to connect is the link; its close ends web mode. */
    private static final class LinkServer extends WebSocketServer {
        private final WebCastServer owner;

        LinkServer(WebCastServer owner) {
            // Binds on the owner's wsPort, the value the page was told about in start().
            super(new InetSocketAddress(owner.wsPort));
            this.owner = owner;
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            // One connection at a time: a TV or an earlier browser is dropped first.
            TVConnectController.getInstance().disconnect();
            // Set after disconnect() so that whatever disconnect clears, the new link's client and
            // web flag are what remain.
            WebSocketHub.Holder.INSTANCE.client = conn;
            TVConnectController.getInstance().isConnectWeb = true;
            // Read once into a local because onDestroy may null the volatile field between the
            // check and the call.
            Runnable linked = owner.listener;
            if (linked != null) {
                linked.run();
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            // A page that a newer link replaced may close later; only the current link's close
            // ends web mode.
            if (WebSocketHub.Holder.INSTANCE.client == conn) {
                TVConnectController.getInstance().isConnectWeb = false;
                WebSocketHub.Holder.INSTANCE.client = null;
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                JSONObject json = new JSONObject(message);
                // One message may carry both keys, and each is handled. getLong truncates a
                // fractional time, so 12.7 becomes 12.
                if (json.has("time")) {
                    ConnectEvent event = new ConnectEvent("KEY_TIME_WEB");
                    event.time = json.getLong("time");
                    EventBus.getDefault().post(event);
                }
                if (json.has("duration")) {
                    // Seconds to milliseconds, rounded: 95.25 becomes 95250.
                    ManagerDataPlay.getInstance().duration = Math.round(json.getDouble("duration") * 1000);
                }
            } catch (Exception e) {
                Log.w(TAG, "message: " + e);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            // For errors of the server itself, such as a failed bind, Java-WebSocket passes a null
            // connection.
            Log.w(TAG, "socket: " + ex);
        }

        @Override
        public void onStart() {
        }
    }
}
