package com.belvarex.smartcast.casttv.screenmirroring.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.connectsdk.discovery.DiscoveryManager;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** Loopback fakes of a TV (HTTP server, SSDP responder) and the waiting the tests share. */
final class FakeTv {
    private FakeTv() {
    }

    /** Idles the main looper until cond holds; fails after 5 s. */
    static void await(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request that reached the fake: "METHOD /path", its headers and body. */
    static final class Request {
        final String line;
        final Map<String, List<String>> headers;
        final String body;

        Request(String line, Map<String, List<String>> headers, String body) {
            this.line = line;
            this.headers = headers;
            this.body = body;
        }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            }
            return null;
        }
    }

    /** The fake's answer: status, body and at most one extra header. */
    static final class Reply {
        final int code;
        final String body;
        final String headerName;
        final String headerValue;

        Reply(int code, String body) {
            this(code, body, null, null);
        }

        Reply(int code, String body, String headerName, String headerValue) {
            this.code = code;
            this.body = body;
            this.headerName = headerName;
            this.headerValue = headerValue;
        }
    }

    /** An HTTP server on 127.0.0.1 (free port) that records each request and answers it. */
    static final class Http implements AutoCloseable {
        final List<Request> requests = new CopyOnWriteArrayList<>();
        private final HttpServer server;

        Http(Function<Request, Reply> answer) throws IOException {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = exchange.getRequestBody()) {
                    in.transferTo(body);
                }
                Request request = new Request(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(),
                        exchange.getRequestHeaders(), body.toString(StandardCharsets.UTF_8));
                requests.add(request);
                Reply reply = answer.apply(request);
                byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
                if (reply.headerName != null) exchange.getResponseHeaders().add(reply.headerName, reply.headerValue);
                exchange.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }

        int port() {
            return server.getAddress().getPort();
        }

        Request find(String line) {
            for (Request r : requests) if (r.line.equals(line)) return r;
            return null;
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }

    /**
     * An SSDP responder on 127.0.0.1 (free port): answers each M-SEARCH for its search target with
     * the location of a description, for at most 30 s.
     */
    static final class Ssdp implements AutoCloseable {
        private final DatagramSocket socket;

        Ssdp(String searchTarget, String location) throws IOException {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            socket.setSoTimeout(250);
            Thread thread = new Thread(() -> {
                long end = System.currentTimeMillis() + 30000;
                byte[] buffer = new byte[2048];
                while (!socket.isClosed() && System.currentTimeMillis() < end) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        String search = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                        if (searchTarget == null || !search.startsWith("M-SEARCH") || !search.contains("ST: " + searchTarget + "\r\n")) {
                            continue;
                        }
                        byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: " + searchTarget
                                + "\r\nUSN: uuid:fake-tv::" + searchTarget + "\r\nLOCATION: " + location + "\r\n\r\n")
                                .getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                    } catch (SocketTimeoutException e) {
                        // look again
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "fake SSDP responder");
            thread.setDaemon(true);
            thread.start();
        }

        /** Points the app's discovery at this responder, with nothing found yet. */
        void pointDiscovery() {
            resetDiscovery();
            DiscoveryManager.getInstance().searchAddress = "127.0.0.1";
            DiscoveryManager.getInstance().searchPort = socket.getLocalPort();
        }

        @Override
        public void close() {
            socket.close();
        }
    }

    /**
     * A Fire TV's ADB on 127.0.0.1 (free port) for one connection of at most 200 messages / 30 s:
     * accepts the phone without asking (no AUTH), runs "shell:<command>" streams by printing
     * commandOutput, and records what is written to the interactive "shell:" stream.
     */
    static final class Adb implements AutoCloseable {
        private static final int CNXN = 0x4e584e43, OPEN = 0x4e45504f, OKAY = 0x59414b4f, CLSE = 0x45534c43, WRTE = 0x45545257;
        final List<String> shellInput = new CopyOnWriteArrayList<>();
        private final ServerSocket server;

        Adb(String commandOutput) throws IOException {
            server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            server.setSoTimeout(30000);
            Thread thread = new Thread(() -> {
                try (Socket phone = server.accept()) {
                    phone.setSoTimeout(30000);
                    DataInputStream in = new DataInputStream(phone.getInputStream());
                    OutputStream out = phone.getOutputStream();
                    int nextId = 100;
                    for (int n = 0; n < 200; n++) {
                        byte[] headerBytes = new byte[24];
                        in.readFully(headerBytes);
                        ByteBuffer header = ByteBuffer.wrap(headerBytes).order(ByteOrder.LITTLE_ENDIAN);
                        int command = header.getInt(), arg0 = header.getInt(), arg1 = header.getInt();
                        byte[] data = new byte[header.getInt()];
                        in.readFully(data);
                        if (command == CNXN) {
                            write(out, CNXN, 0x01000000, 4096, "device::\0");
                        } else if (command == OPEN) {
                            String destination = new String(data, StandardCharsets.UTF_8).replace("\0", "");
                            int id = nextId++;
                            write(out, OKAY, id, arg0, null);
                            if (!destination.equals("shell:")) {
                                write(out, WRTE, id, arg0, commandOutput);
                                write(out, CLSE, id, arg0, null);
                            }
                        } else if (command == WRTE) {
                            shellInput.add(new String(data, StandardCharsets.UTF_8));
                            write(out, OKAY, arg1, arg0, null);
                        }
                    }
                } catch (IOException e) {
                    // the phone hung up, or the fake was closed
                }
            }, "fake ADB");
            thread.setDaemon(true);
            thread.start();
        }

        private static void write(OutputStream out, int command, int arg0, int arg1, String text) throws IOException {
            byte[] data = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            int checksum = 0;
            for (byte b : data) checksum += b & 0xff;
            ByteBuffer header = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            header.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(checksum).putInt(~command);
            out.write(header.array());
            out.write(data);
            out.flush();
        }

        int port() {
            return server.getLocalPort();
        }

        @Override
        public void close() throws IOException {
            server.close();
        }
    }

    /** Stops the (process-wide) discovery, forgets what it found and points it back at the SSDP group. */
    static void resetDiscovery() {
        DiscoveryManager manager = DiscoveryManager.getInstance();
        manager.stop();
        try {
            Field found = DiscoveryManager.class.getDeclaredField("found");
            found.setAccessible(true);
            Map<?, ?> map = (Map<?, ?>) found.get(manager);
            synchronized (map) {
                map.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        manager.searchAddress = System.getProperty("ssdp.searchAddress", "127.0.0.1");
        manager.searchPort = 1900;
    }
}
