/*
 * Serves device files over plain HTTP/1.1, one request per connection. start binds a ServerSocket
 * and runs acceptLoop on a daemon thread. That thread hands each accepted socket to its own daemon
 * worker running serve. serve reads the request head byte by byte with readLine, keeps only the
 * Range header, maps the target through decodePath to a File, and then answers with sendFile or
 * sendStatus. start and stop are synchronized and share serverSocket and acceptThread; stop closes
 * the socket, which makes the blocked accept throw and ends the loop.
 */
package eg;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Small HTTP server through which the TV fetches the phone's media files. The request path is the
 * absolute path of the file (percent-encoding is decoded), e.g. GET /storage/emulated/0/DCIM/a.jpg.
 * Any readable file given is served (a media type by its extension, else octet-stream). GET and HEAD
 * are answered, with byte ranges (206 Partial Content) so that a player can seek in a video. Each
 * response closes its connection.
 */
public class CastServer {
    private static final String TAG = "CastServer";
    /**
     * Maps a lowercase extension without its dot to a media type; mimeType lowercases before the
     * lookup, so every key here must be lowercase.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        // Pairs of {extension, type}; a repeated extension would keep its later entry, since put
        // replaces the earlier value.
        String[][] types = {
                {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"},
                {"gif", "image/gif"}, {"webp", "image/webp"}, {"bmp", "image/bmp"},
                {"heic", "image/heic"}, {"heif", "image/heif"},
                {"mp4", "video/mp4"}, {"m4v", "video/mp4"}, {"3gp", "video/3gpp"},
                {"mkv", "video/x-matroska"}, {"webm", "video/webm"}, {"mov", "video/quicktime"},
                {"avi", "video/x-msvideo"}, {"ts", "video/mp2t"},
                {"mp3", "audio/mpeg"}, {"m4a", "audio/mp4"}, {"aac", "audio/aac"},
                {"wav", "audio/wav"}, {"ogg", "audio/ogg"}, {"flac", "audio/flac"},
        };
        for (String[] type : types) {
            MIME_TYPES.put(type[0], type[1]);
        }
    }

    public final Context context;
    public final int port;
    /**
     * Non-null exactly while the server is started; start and stop use it as the started flag
     * under the object's lock.
     */
    private ServerSocket serverSocket;
    private Thread acceptThread;

    public CastServer(Context context, int port) {
        this.context = context;
        this.port = port;
    }

    /** Listens on the port on every interface; connections are served on background threads. */
    public synchronized void start() throws IOException {
        // A second start while running returns without binding again, so one server never binds
        // the port twice.
        if (serverSocket != null) {
            return;
        }
        ServerSocket socket = new ServerSocket();
        // Reuse must be set before bind to take effect; it lets a restarted server take the port
        // while old connections linger in TIME_WAIT.
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(port));
        // Assigned only after bind succeeds, so a bind failure leaves serverSocket null and start
        // can be tried again.
        serverSocket = socket;
        // The lambda captures the local socket, not the field, so the loop keeps its socket even
        // after stop sets the field to null.
        acceptThread = new Thread(() -> acceptLoop(socket), "CastServer-" + port);
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /**
     * Stops listening and waits until the port is free, so that a new server can take it at once;
     * a second call does nothing.
     */
    public synchronized void stop() {
        if (serverSocket == null) {
            return;
        }
        try {
            // Closing makes the accept call in acceptLoop throw, and isClosed then ends that loop.
            serverSocket.close();
        } catch (IOException e) {
            Log.w(TAG, "close: " + e);
        }
        // Cleared before the join, so start can bind anew as soon as this returns.
        serverSocket = null;
        // The socket is released only once the thread blocked in accept() has left it.
        if (acceptThread != null && acceptThread != Thread.currentThread()) {
            try {
                // Waits at most 2000 ms; the current-thread check above keeps the accept thread
                // from joining itself, which would only wait out the timeout.
                acceptThread.join(2000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
        acceptThread = null;
    }

    private void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                // Each connection gets its own thread, so a long video download does not hold up
                // other requests.
                Thread worker = new Thread(() -> serve(connection), "CastServer-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // After stop the closed socket makes accept throw; that expected exception is not
                // logged.
                if (!socket.isClosed()) {
                    Log.w(TAG, "accept: " + e);
                }
            }
        }
    }

    private void serve(Socket connection) {
        // try-with-resources closes the socket on every path, which is what ends each response
        // under "Connection: close".
        try (Socket socket = connection) {
            InputStream in = socket.getInputStream();
            // Buffered so headers and body chunks leave in larger writes; every path below flushes
            // before returning.
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            String requestLine = readLine(in);
            // A connection that closes before sending anything, or sends an empty first line, is
            // dropped without a response.
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String range = null;
            String header;
            // Reads header lines up to the blank line; names match case-insensitively, and a later
            // Range header overwrites an earlier one.
            while ((header = readLine(in)) != null && !header.isEmpty()) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    range = header.substring(colon + 1).trim();
                }
            }
            // METHOD SP target SP HTTP/x.y; the target may hold raw spaces.
            int first = requestLine.indexOf(' ');
            // Searching for the last " HTTP/" keeps raw spaces in the target: "GET /a b.mp4
            // HTTP/1.1" gives first 3, last 12 and target "/a b.mp4".
            int last = requestLine.lastIndexOf(" HTTP/");
            // first <= 0 means no space or a leading space; last <= first also covers a missing
            // version, where last is -1.
            if (first <= 0 || last <= first) {
                sendStatus(out, "400 Bad Request", true);
                return;
            }
            String method = requestLine.substring(0, first);
            // The method match is case-sensitive, so "get" gets 405.
            boolean head = method.equals("HEAD");
            if (!head && !method.equals("GET")) {
                sendStatus(out, "405 Method Not Allowed", true);
                return;
            }
            String target = requestLine.substring(first + 1, last);
            // The query is cut before decoding, so an encoded %3F stays part of the file name.
            int query = target.indexOf('?');
            if (query >= 0) {
                target = target.substring(0, query);
            }
            File file = new File(decodePath(target));
            String mime = mimeType(file.getName());
            if (!file.isFile() || !file.canRead()) {
                // A HEAD request gets the 404 with Content-Length 0 and no body.
                sendStatus(out, "404 Not Found", !head);
                return;
            }
            // A name without an extension or with an unknown one is sent as octet-stream.
            if (mime == null) {
                mime = "application/octet-stream";
            }
            sendFile(out, file, mime, range, head);
        } catch (IOException e) {
            Log.w(TAG, "serve: " + e);
        }
    }

    private static void sendFile(OutputStream out, File file, String mime, String range, boolean head)
            throws IOException {
        long length = file.length();
        long start = 0;
        // For an empty file end is -1, so count below is 0 and only headers are sent.
        long end = length - 1;
        boolean partial = false;
        // Only a single "bytes=" range is honoured; several ranges or another unit fall through to
        // a full 200 response.
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            try {
                // Suffix form: with a 1000-byte file "bytes=-300" gives start 700, end 999, count
                // 300; "bytes=-5000" clamps start to 0.
                if (dash == 0) {
                    long suffix = Long.parseLong(spec.substring(1));
                    start = Math.max(0, length - suffix);
                } else if (dash > 0) {
                    // "bytes=200-" runs to end 999; "bytes=200-499" counts 300; an end past the
                    // file is clipped, so "bytes=900-2000" becomes 900-999.
                    start = Long.parseLong(spec.substring(0, dash));
                    if (dash < spec.length() - 1) {
                        end = Math.min(Long.parseLong(spec.substring(dash + 1)), length - 1);
                    }
                }
                // A spec with no dash, such as "bytes=5", leaves partial false and sends the whole
                // file.
                partial = dash >= 0;
            } catch (NumberFormatException e) {
                // Non-numeric parts such as "bytes=-" or "bytes=a-b" fall back to the whole file
                // with 200 rather than an error.
                partial = false;
                start = 0;
                end = length - 1;
            }
            // With 1000 bytes, "bytes=1000-" and "bytes=-0" both give start 1000 and
            // "bytes=500-100" gives start > end, so all three get 416.
            if (partial && (start >= length || start > end)) {
                String headers = "HTTP/1.1 416 Range Not Satisfiable\r\n"
                        + "Content-Range: bytes */" + length + "\r\n"
                        + "Content-Length: 0\r\nConnection: close\r\n\r\n";
                out.write(headers.getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return;
            }
        }
        long count = end - start + 1;
        StringBuilder headers = new StringBuilder();
        headers.append(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Content-Type: ").append(mime).append("\r\n");
        headers.append("Content-Length: ").append(Math.max(count, 0)).append("\r\n");
        if (partial) {
            headers.append("Content-Range: bytes ").append(start).append('-').append(end)
                    .append('/').append(length).append("\r\n");
        }
        headers.append("Accept-Ranges: bytes\r\n");
        // Lets a web page from any origin read the media through script.
        headers.append("Access-Control-Allow-Origin: *\r\n");
        headers.append("Connection: close\r\n\r\n");
        out.write(headers.toString().getBytes(StandardCharsets.ISO_8859_1));
        // HEAD gets the same headers, Content-Length included, but no body.
        if (!head && count > 0) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                // Seeks once, then reads at most 64 KiB per pass and never more than remaining, so
                // no more than count bytes are sent.
                raf.seek(start);
                byte[] buffer = new byte[64 * 1024];
                long remaining = count;
                while (remaining > 0) {
                    int read = raf.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                    // An early end of file stops the loop.
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    remaining -= read;
                }
            }
        }
        out.flush();
    }

    private static void sendStatus(OutputStream out, String status, boolean withBody) throws IOException {
        // The status text doubles as the plain-text body: "404 Not Found" gives Content-Length 13;
        // without a body the length is 0.
        byte[] body = withBody ? status.getBytes(StandardCharsets.ISO_8859_1) : new byte[0];
        String headers = "HTTP/1.1 " + status + "\r\n"
                + "Content-Type: text/plain\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(headers.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** One line of the request head without its CR LF, or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        // Reads one byte at a time from the raw stream, so no bytes past the request head are
        // taken.
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            // LF ends a line; a CR is dropped wherever it appears, not only before the LF.
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
            // More than 8192 bytes in one line throws; serve catches it and closes the connection
            // without a response.
            if (line.size() > 8192) {
                throw new IOException("request line too long");
            }
        }
        // null only at end of stream with nothing read; a last line without LF is still returned.
        if (b == -1 && line.size() == 0) {
            return null;
        }
        // ISO-8859-1 maps each byte to one char, which decodePath reverses to get the raw bytes
        // back.
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** Decodes %XX escapes (as UTF-8); every other character, '+' included, stays as it is. */
    static String decodePath(String raw) {
        // Turns each char back into its byte, undoing readLine's decoding, before the %XX escapes
        // are handled.
        byte[] source = raw.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        for (int i = 0; i < source.length; i++) {
            // A '%' that is not followed by two hex digits, such as "%zz", is copied as it is.
            if (source[i] == '%' && i + 2 < source.length) {
                int high = Character.digit(source[i + 1], 16);
                int low = Character.digit(source[i + 2], 16);
                if (high >= 0 && low >= 0) {
                    decoded.write(high * 16 + low);
                    i += 2;
                    continue;
                }
            }
            decoded.write(source[i]);
        }
        // Only the whole byte sequence is read as UTF-8: "/a%20b%C3%A9.jpg" becomes "/a bé.jpg";
        // invalid sequences turn into U+FFFD.
        return new String(decoded.toByteArray(), StandardCharsets.UTF_8);
    }

    static String mimeType(String fileName) {
        // Only the part after the last dot counts: "a.JPG" gives image/jpeg, "x.tar.gz" gives
        // null, and a name ending in "." gives null.
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MIME_TYPES.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
