/*
 * Runs a blocking accept loop that hands each browser connection to its own daemon thread; that
 * thread parses one request line, checks the optional PIN from the query string, writes one
 * HTTP/1.0 response and closes. Frames are only read here: latestFrame takes the array reference
 * from ScreenRecorder under its read lock. Shared state is the listening socket, guarded by this
 * object's monitor in bind and closeServer, the volatile stopped flag and PIN, and the set of open
 * connections that stop() closes. After stop(), run returns once accept fails on the closed socket
 * or the current retry sleep ends.
 */
package rendering;

import android.util.Log;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.data.ScreenRecorder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The viewer side of web mirroring: a small HTTP server on the phone (port 8181 by default) that
 * a browser on the same network opens. It serves the newest JPEG frame of
 * {@link ScreenRecorder#pendingBytes}:
 * <ul>
 *   <li>{@code GET /} a page showing the stream;</li>
 *   <li>{@code GET /stream} the frames as MJPEG ({@code multipart/x-mixed-replace}), each new frame
 *   sent once, at most 25 per second;</li>
 *   <li>{@code GET /frame.jpg} the newest frame alone (503 while there is none).</li>
 * </ul>
 * With a PIN set, every path wants {@code ?pin=...}; {@code /} without it shows a PIN form.
 * {@link #run()} serves until {@link #stop()}. If the port can't be bound it tries again every
 * few seconds, so a thread running it never ends by itself.
 */
public final class RendererTask implements Runnable {
    public static final String TAG = "RendererTask";
    public static final int DEFAULT_PORT = 8181;
    /**
     * Written both in the stream's Content-Type header and before each part, so the two must
     * agree.
     */
    public static final String BOUNDARY = "mirrorframe";
    /** 1000 / 25: the stream sends at most 25 frames a second. */
    public static final long FRAME_INTERVAL_MS = 40;
    public static final long BIND_RETRY_MS = 3000;

    public final int port;
    /** Address to listen on; null listens on all interfaces. */
    public final InetAddress bindAddress;
    /** PIN the viewer must give; null or empty means none. */
    public volatile String pin;

    /**
     * Volatile because run and getLocalPort read it without the lock that bind and closeServer
     * hold.
     */
    private volatile ServerSocket serverSocket;
    private volatile boolean stopped;
    /**
     * Open viewer sockets, added and removed by each worker, so stop() can close those still
     * streaming; iterating it must hold the set's own lock.
     */
    private final Set<Socket> clients = Collections.synchronizedSet(new HashSet<>());

    public RendererTask() {
        this(DEFAULT_PORT, null);
    }

    public RendererTask(int port, InetAddress bindAddress) {
        this.port = port;
        this.bindAddress = bindAddress;
    }

    /**
     * Binds the listening socket now, if not yet bound. Returns false when the port can't be
     * bound (for example, in use).
     */
    public synchronized boolean bind() {
        if (serverSocket != null) {
            return true;
        }
        ServerSocket server = null;
        try {
            server = new ServerSocket();
            // Set before bind so a restarted server can take the port again while earlier
            // connections on it are still closing.
            server.setReuseAddress(true);
            // A null bindAddress gives the wildcard address; port 0 lets the system pick one.
            server.bind(new InetSocketAddress(bindAddress, port));
            serverSocket = server;
            return true;
        } catch (IOException e) {
            Log.w(TAG, "can't listen on port " + port + ": " + e);
            // The unbound socket is closed so a failed attempt leaves nothing open before the next
            // retry.
            if (server != null) {
                try {
                    server.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }

    /** The bound port (useful with port 0), or -1 when not bound. */
    public int getLocalPort() {
        // Copied once so the null check and the call use the same socket even if closeServer runs
        // in between.
        ServerSocket server = serverSocket;
        return server == null ? -1 : server.getLocalPort();
    }

    @Override
    public void run() {
        while (!stopped) {
            // A failed bind is retried every BIND_RETRY_MS (3 s); an interrupt during the wait
            // ends run.
            if (!bind()) {
                try {
                    Thread.sleep(BIND_RETRY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            // Local copy: closeServer may set the field to null, while accept keeps using this
            // socket until it is closed.
            ServerSocket server = serverSocket;
            try {
                while (!stopped) {
                    Socket client = server.accept();
                    // One daemon thread per connection, with no cap; daemon threads do not hold up
                    // JVM exit.
                    Thread worker = new Thread(() -> serve(client), "mirror-viewer");
                    worker.setDaemon(true);
                    worker.start();
                }
            } catch (IOException e) {
                // After stop() the failure is the expected result of closing the socket and is not
                // logged; otherwise the socket is closed and the outer loop binds a new one.
                if (!stopped) {
                    Log.w(TAG, "accept failed: " + e);
                    closeServer();
                }
            }
        }
    }

    /** Stops serving: closes the listening socket and every open viewer connection. */
    public void stop() {
        // Set before closing so the accept loop and the stream loops treat the resulting
        // exceptions as a stop.
        stopped = true;
        closeServer();
        // Closing a socket makes its worker's pending or next socket call fail; the worker's
        // finally then removes it, waiting until this block releases the set.
        synchronized (clients) {
            for (Socket client : clients) {
                try {
                    client.close();
                } catch (IOException ignored) {
                }
            }
            clients.clear();
        }
    }

    private synchronized void closeServer() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
    }

    /** The newest encoded frame, read under the recorder's read lock. */
    public static byte[] latestFrame() {
        // Only the array reference is read under the lock; callers use the bytes after it is
        // released.
        ScreenRecorder.lock.readLock().lock();
        try {
            return ScreenRecorder.pendingBytes;
        } finally {
            ScreenRecorder.lock.readLock().unlock();
        }
    }

    private void serve(Socket client) {
        clients.add(client);
        try {
            // Each read of the request waits at most 10 s, so an idle connection frees its thread.
            client.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            if (requestLine == null) {
                return;
            }
            // The headers are read and ignored.
            String header;
            while ((header = in.readLine()) != null && !header.isEmpty()) {
            }
            // Example: GET /stream?pin=1234 HTTP/1.1 splits into GET, /stream?pin=1234 and
            // HTTP/1.1; the path becomes /stream and the given PIN 1234.
            String[] parts = requestLine.split(" ");
            OutputStream out = client.getOutputStream();
            if (parts.length < 2 || !parts[0].equals("GET")) {
                writeText(out, "405 Method Not Allowed", "text/plain", "Only GET is served.");
                return;
            }
            String target = parts[1];
            String path = target;
            String givenPin = null;
            int q = target.indexOf('?');
            if (q >= 0) {
                path = target.substring(0, q);
                givenPin = queryValue(target.substring(q + 1), "pin");
            }
            // Read once from the volatile field so one request is judged against a single PIN even
            // if it changes meanwhile.
            String requiredPin = pin;
            // No PIN or an empty one lets every request through; otherwise the given value must
            // match exactly, and a missing pin parameter never matches.
            boolean allowed = requiredPin == null || requiredPin.isEmpty()
                    || requiredPin.equals(givenPin);
            if (path.equals("/") || path.equals("/index.html")) {
                if (allowed) {
                    writeText(out, "200 OK", "text/html; charset=utf-8", viewerPage(givenPin));
                } else {
                    // The wrong-PIN line appears only when a pin parameter was sent: / alone shows
                    // just the form.
                    writeText(out, "200 OK", "text/html; charset=utf-8", pinPage(givenPin != null));
                }
            } else if (!allowed) {
                writeText(out, "403 Forbidden", "text/plain", "PIN required.");
            } else if (path.equals("/stream")) {
                // The stream connection stays open indefinitely, so its read timeout is removed.
                client.setSoTimeout(0);
                stream(out);
            } else if (path.equals("/frame.jpg")) {
                byte[] frame = latestFrame();
                if (frame == null) {
                    writeText(out, "503 Service Unavailable", "text/plain",
                            "Mirroring has not started.");
                } else {
                    writeHead(out, "200 OK", "image/jpeg", frame.length);
                    out.write(frame);
                    out.flush();
                }
            } else {
                writeText(out, "404 Not Found", "text/plain", "Not found.");
            }
        } catch (IOException e) {
            // The viewer went away.
        } finally {
            clients.remove(client);
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void stream(OutputStream out) throws IOException {
        String head = "HTTP/1.0 200 OK\r\n"
                + "Content-Type: multipart/x-mixed-replace; boundary=" + BOUNDARY + "\r\n"
                + "Cache-Control: no-cache, no-store\r\n"
                + "Pragma: no-cache\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        // Frames are compared by reference: one is sent when pendingBytes points at a different
        // array, and the same array is never sent twice.
        byte[] sent = null;
        while (!stopped) {
            byte[] frame = latestFrame();
            if (frame != null && frame != sent) {
                String partHead = "--" + BOUNDARY + "\r\n"
                        + "Content-Type: image/jpeg\r\n"
                        + "Content-Length: " + frame.length + "\r\n\r\n";
                out.write(partHead.getBytes(StandardCharsets.ISO_8859_1));
                out.write(frame);
                out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                sent = frame;
            }
            try {
                // The sleep follows every check, sent or not, which caps the stream at one frame
                // per 40 ms; an interrupt ends the stream.
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static String queryValue(String query, String name) {
        // The first pair with a matching key wins: pin=1234&pin=5 gives 1234, and pin with no =
        // gives an empty string.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            if (key.equals(name)) {
                try {
                    return URLDecoder.decode(eq >= 0 ? pair.substring(eq + 1) : "", "UTF-8");
                } catch (Exception e) {
                    // A malformed escape such as a lone % makes decode throw, and the value then
                    // counts as absent.
                    return null;
                }
            }
        }
        return null;
    }

    private static String viewerPage(String givenPin) {
        // Only ASCII digits go into the image URL: a given 12a4 becomes 124, and no pin parameter
        // gives /stream with no query.
        String suffix = givenPin == null ? "" : "?pin=" + digitsOnly(givenPin);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Screen mirroring</title>"
                + "<style>html,body{margin:0;height:100%;background:#000}"
                + "img{display:block;width:100%;height:100%;object-fit:contain}</style>"
                + "</head><body><img src=\"/stream" + suffix + "\" alt=\"\"></body></html>";
    }

    private static String pinPage(boolean wrongPin) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Screen mirroring</title></head><body>"
                + (wrongPin ? "<p>Wrong PIN.</p>" : "")
                + "<form method=\"get\" action=\"/\"><label>PIN <input name=\"pin\" "
                + "inputmode=\"numeric\" autofocus></label> <button>OK</button></form>"
                + "</body></html>";
    }

    private static String digitsOnly(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void writeHead(OutputStream out, String status, String type, int length)
            throws IOException {
        // HTTP/1.0 with Connection: close and an exact Content-Length, so the browser reads one
        // body and serve then closes the socket.
        String head = "HTTP/1.0 " + status + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + length + "\r\n"
                + "Cache-Control: no-cache, no-store\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void writeText(OutputStream out, String status, String type, String body)
            throws IOException {
        // Content-Length counts UTF-8 bytes, not chars, so non-ASCII text in a body is measured
        // correctly.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        writeHead(out, status, type, bytes.length);
        out.write(bytes);
        out.flush();
    }
}
