// Part of the stand-in TVs (see StandInTvs): an Amazon Fire TV at 127.0.0.6: Android debugging (ADB over TCP)
// on port 5555, whose key exchange checks the phone's signed token against the keys it allowed and otherwise
// asks its user about the key offered (printed, allowed); then "shell:<command>" streams and the interactive
// "shell:" (input keyevent, am start, pm list packages, exit). And its DIAL answer: a device description
// (manufacturer Amazon) with the Application-URL header, found by the SSDP search for DIAL.
package tvstandin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FireTv {
    public static final String ADDRESS = "127.0.0.6";
    public static final String SEARCH_TARGET = "urn:dial-multiscreen-org:service:dial:1";
    static final String HOME = "com.amazon.tv.launcher";
    static final String[] PACKAGES = {HOME, "com.amazon.venezia", "com.amazon.cloud9", "com.netflix.ninja",
            "com.amazon.avod", "com.amazon.firetv.youtube"};
    /** The key codes the remote sends and their names. */
    static final Map<String, String> KEYS = new HashMap<>();
    private static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f,
            CLSE = 0x45534c43, WRTE = 0x45545257;
    private static final byte[] SHA1_DIGEST_INFO = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};

    static {
        String[] keys = {"3", "HOME", "4", "BACK", "19", "DPAD_UP", "20", "DPAD_DOWN", "21", "DPAD_LEFT", "22", "DPAD_RIGHT",
                "23", "DPAD_CENTER", "82", "MENU", "84", "SEARCH", "85", "MEDIA_PLAY_PAUSE", "89", "MEDIA_REWIND",
                "90", "MEDIA_FAST_FORWARD"};
        for (int i = 0; i < keys.length; i += 2) KEYS.put(keys[i], keys[i + 1]);
    }

    /** The app in front. */
    public volatile String app = HOME;
    /** The keys (modulus, exponent) its user allowed. */
    private final List<BigInteger[]> allowed = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final ServerSocket adb;
    private final com.sun.net.httpserver.HttpServer dial;
    private final StandInTvs tvs;

    FireTv(StandInTvs tvs) throws IOException {
        this.tvs = tvs;
        dial = tvs.http(ADDRESS, 49152);
        String location = StandInTvs.location(dial);
        StandInTvs.serveDescription(dial, StandInTvs.description("urn:dial-multiscreen-org:device:dial:1", "Fire TV Stick 4K",
                "Amazon", "AFTMM", location, "<serviceList><service><serviceType>urn:dial-multiscreen-org:service:dial:1"
                        + "</serviceType><serviceId>urn:dial-multiscreen-org:serviceId:dial</serviceId></service></serviceList>"),
                "Application-URL", location + "apps/");
        dial.start();
        adb = new ServerSocket();
        adb.bind(new InetSocketAddress(ADDRESS, tvs.freePorts ? 0 : 5555));
        tvs.servers.add(adb::close);
        tvs.answer(SEARCH_TARGET, location);
        Thread thread = new Thread(() -> {
            while (!adb.isClosed()) {
                try {
                    Socket phone = adb.accept();
                    tvs.executor.execute(() -> session(phone));
                } catch (IOException e) {
                    // closed
                }
            }
        }, "stand-in ADB");
        thread.setDaemon(true);
        thread.start();
    }

    public int adbPort() {
        return adb.getLocalPort();
    }

    /** One phone's ADB connection: key exchange, then streams, until it hangs up. */
    private void session(Socket phone) {
        try (Socket socket = phone) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] token = null;
            boolean connected = false;
            Map<Integer, Integer> shells = new HashMap<>();
            Map<Integer, StringBuilder> typed = new HashMap<>();
            int nextId = 1;
            while (true) {
                byte[] header = new byte[24];
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int command = h.getInt(), arg0 = h.getInt(), arg1 = h.getInt(), length = h.getInt();
                if (length < 0 || length > 1 << 20) return;
                byte[] data = new byte[length];
                in.readFully(data);
                String text = new String(data, StandardCharsets.UTF_8).replace("\0", "");
                if (command == CNXN) {
                    tvs.print("FireTv", "adb connect", text);
                    token = new byte[20];
                    random.nextBytes(token);
                    write(out, AUTH, 1, 0, token);
                } else if (command == AUTH && arg0 == 2 && token != null) {
                    if (signedByAllowedKey(token, data)) {
                        tvs.print("FireTv", "adb auth", "signature by an allowed key: connected");
                        connected = true;
                        write(out, CNXN, 0x01000000, 4096, "device::ro.product.model=AFTMM;\0".getBytes(StandardCharsets.UTF_8));
                    } else {
                        tvs.print("FireTv", "adb auth", "signature by no allowed key: refused");
                        random.nextBytes(token);
                        write(out, AUTH, 1, 0, token);
                    }
                } else if (command == AUTH && arg0 == 3) {
                    BigInteger[] key = publicKey(text);
                    if (key == null) {
                        tvs.print("FireTv", "adb auth", "key offered is not a key: refused");
                        return;
                    }
                    allowed.add(key);
                    tvs.print("FireTv", "adb auth", "\"Allow USB debugging?\" for " + text.substring(text.indexOf(' ') + 1)
                            + " (RSA " + key[0].bitLength() + "): allowed, connected");
                    connected = true;
                    write(out, CNXN, 0x01000000, 4096, "device::ro.product.model=AFTMM;\0".getBytes(StandardCharsets.UTF_8));
                } else if (!connected) {
                    tvs.print("FireTv", "adb", "message before the key exchange: refused");
                    return;
                } else if (command == OPEN) {
                    int id = nextId++;
                    if (text.equals("shell:")) {
                        tvs.print("FireTv", "adb open", "shell");
                        shells.put(id, arg0);
                        typed.put(id, new StringBuilder());
                        write(out, OKAY, id, arg0, null);
                    } else if (text.startsWith("shell:")) {
                        write(out, OKAY, id, arg0, null);
                        String output = run(text.substring(6));
                        if (!output.isEmpty()) write(out, WRTE, id, arg0, output.getBytes(StandardCharsets.UTF_8));
                        write(out, CLSE, id, arg0, null);
                    } else {
                        tvs.print("FireTv", "adb open", text + " refused (no such service)");
                        write(out, CLSE, 0, arg0, null);
                    }
                } else if (command == WRTE && shells.containsKey(arg1)) {
                    write(out, OKAY, arg1, arg0, null);
                    StringBuilder line = typed.get(arg1).append(text);
                    for (int end; (end = line.indexOf("\n")) >= 0; line.delete(0, end + 1)) {
                        String shellCommand = line.substring(0, end).trim();
                        if (shellCommand.equals("exit")) {
                            tvs.print("FireTv", "shell", "exit");
                            write(out, CLSE, arg1, shells.remove(arg1), null);
                            break;
                        }
                        String output = run(shellCommand);
                        if (!output.isEmpty()) write(out, WRTE, arg1, arg0, output.getBytes(StandardCharsets.UTF_8));
                    }
                } else if (command == CLSE) {
                    shells.remove(arg1);
                }
            }
        } catch (IOException e) {
            tvs.print("FireTv", "adb", "disconnected");
        }
    }

    /** Runs a shell command as the TV's shell would, printing it; returns its output. */
    private String run(String command) {
        String[] words = command.trim().split("\\s+");
        String output = "";
        String result;
        if (words.length == 3 && words[0].equals("input") && words[1].equals("keyevent")) {
            result = KEYS.getOrDefault(words[2], "keycode " + words[2]);
            if (words[2].equals("3")) app = HOME;
        } else if (command.startsWith("am start -n ") && words.length == 4) {
            String packageName = words[3].split("/")[0];
            if (java.util.Arrays.asList(PACKAGES).contains(packageName)) {
                app = packageName;
                result = "started";
                output = "Starting: Intent { cmp=" + words[3] + " }\n";
            } else {
                result = "refused (not installed)";
                output = "Error: Activity not started, unable to resolve Intent { cmp=" + words[3] + " }\n";
            }
        } else if (command.startsWith("am start -d ")) {
            String uri = command.substring("am start -d ".length()).replace("'", "");
            app = "com.amazon.venezia";
            result = "Appstore shows " + uri;
            output = "Starting: Intent { dat=" + uri + " }\n";
        } else if (command.equals("pm list packages")) {
            StringBuilder list = new StringBuilder();
            for (String p : PACKAGES) list.append("package:").append(p).append('\n');
            output = list.toString();
            result = PACKAGES.length + " packages";
        } else {
            result = "not found";
            output = "/system/bin/sh: " + words[0] + ": not found\n";
        }
        tvs.print("FireTv", "shell", command + " -> " + result + " [app " + app + "]");
        return output;
    }

    /** True when the signature is the token signed (PKCS#1 v1.5, as a SHA-1 digest) by an allowed key. */
    private boolean signedByAllowedKey(byte[] token, byte[] signature) {
        for (BigInteger[] key : allowed) {
            int size = (key[0].bitLength() + 7) / 8;
            byte[] block = new byte[size];
            block[1] = 1;
            int dataLength = SHA1_DIGEST_INFO.length + token.length;
            for (int i = 2; i < size - dataLength - 1; i++) block[i] = (byte) 0xff;
            System.arraycopy(SHA1_DIGEST_INFO, 0, block, size - dataLength, SHA1_DIGEST_INFO.length);
            System.arraycopy(token, 0, block, size - token.length, token.length);
            if (new BigInteger(1, signature).modPow(key[1], key[0]).equals(new BigInteger(1, block))) return true;
        }
        return false;
    }

    /** Modulus and exponent of a key in adbd's format (Base64 of words, n0inv, modulus, rr, exponent), null if none. */
    private static BigInteger[] publicKey(String offered) {
        try {
            ByteBuffer key = ByteBuffer.wrap(Base64.getDecoder().decode(offered.split(" ")[0])).order(ByteOrder.LITTLE_ENDIAN);
            int words = key.getInt();
            key.getInt();
            BigInteger modulus = BigInteger.ZERO;
            for (int i = 0; i < words; i++) {
                modulus = modulus.or(BigInteger.valueOf(key.getInt() & 0xffffffffL).shiftLeft(32 * i));
            }
            key.position(key.position() + words * 4);
            return new BigInteger[]{modulus, BigInteger.valueOf(key.getInt())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void write(OutputStream out, int command, int arg0, int arg1, byte[] data) throws IOException {
        int length = data == null ? 0 : data.length;
        int checksum = 0;
        for (int i = 0; i < length; i++) checksum += data[i] & 0xff;
        ByteBuffer header = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(command).putInt(arg0).putInt(arg1).putInt(length).putInt(checksum).putInt(~command);
        out.write(header.array());
        if (length > 0) out.write(data);
        out.flush();
    }
}
