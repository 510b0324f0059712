/*
 * Speaks the ADB wire protocol by hand over a TCP socket. open() connects and runs the key
 * handshake, then starts a reader thread that routes every incoming message to its ShellStream by
 * local id, opens the long-lived shell, and starts a writer thread that drains sendQueue into that
 * shell. Every outgoing message goes through the synchronized write(), which the caller, the
 * reader (for OKAY replies) and the writer share. Streams stay in the streams map from openStream
 * until the TV closes them; close() or a failed read marks them all closed, which ends take(),
 * writeLoop and isConnected().
 */
package connection;

import android.util.Base64;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A connection to a TV's Android debug bridge (ADB over TCP, port 5555) with an open interactive
 * shell. Commands are written to the shell from sendQueue, one line each; commandBuilder assembles
 * a line. The TV asks its user to allow this phone's key the first time.
 */
public class CommandConnection {
    /**
     * Command words of the ADB header; write() also sends each one bit-inverted as the header's
     * last field.
     */
    private static final int CNXN = 0x4e584e43;
    private static final int AUTH = 0x48545541;
    private static final int OPEN = 0x4e45504f;
    private static final int OKAY = 0x59414b4f;
    private static final int CLSE = 0x45534c43;
    private static final int WRTE = 0x45545257;
    /**
     * Protocol version and largest payload this side accepts, sent as arg0 and arg1 of the opening
     * CNXN.
     */
    private static final int VERSION = 0x01000000;
    private static final int MAX_DATA = 4096;
    /**
     * Values of arg0 in AUTH messages: the TV sends a token, and the phone answers with a
     * signature or, failing that, its public key.
     */
    private static final int AUTH_TOKEN = 1;
    private static final int AUTH_SIGNATURE = 2;
    private static final int AUTH_RSAPUBLICKEY = 3;
    /** DER prefix of a SHA-1 DigestInfo: ADB signs its token as if it were a SHA-1 digest. */
    private static final byte[] SHA1_DIGEST_INFO = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02,
            0x1a, 0x05, 0x00, 0x04, 0x14};

    /**
     * Public and shared, so sendCommand locks on it while it builds one line.
     */
    public final StringBuilder commandBuilder = new StringBuilder();
    /**
     * Must stay a LinkedBlockingQueue: writeLoop casts it to use a timed poll.
     */
    public final Queue<byte[]> sendQueue = new LinkedBlockingQueue<>();
    /** The interactive shell; null until connected. Closing it closes the connection. */
    public volatile ShellStream stream;

    private Socket socket;
    private DataInputStream in;
    private OutputStream out;
    /**
     * Next local stream id; bumped under the object lock in openStream so concurrent opens get
     * distinct ids.
     */
    private int nextLocalId = 1;
    /**
     * Open streams keyed by local id; readLoop looks up each message here by arg1 and drops
     * messages for ids it does not hold.
     */
    private final Map<Integer, ShellStream> streams = new ConcurrentHashMap<>();

    /**
     * Connects, authenticates with the key pair and opens the interactive shell. Blocks, for up to
     * authTimeoutMs while the TV shows its "allow debugging" prompt.
     */
    public void open(String host, int port, KeyPair keys, String keyName, long authTimeoutMs) throws IOException {
        socket = new Socket();
        // Connecting times out after 5 s; reads have no timeout until the key prompt.
        socket.connect(new InetSocketAddress(host, port), 5000);
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
        // Announces this host; the TV answers with CNXN at once if it already trusts the key, else
        // with AUTH tokens.
        write(CNXN, VERSION, MAX_DATA, "host::\0".getBytes(StandardCharsets.UTF_8));
        boolean signatureSent = false;
        // The first token is answered with a signature made by the private key. A second token
        // means the TV does not know the key, so the public key is sent and the next read waits up
        // to authTimeoutMs for the user to allow it. Any other message ends in IOException, as
        // does that timeout.
        while (true) {
            Message message = read();
            if (message.command == CNXN) {
                break;
            }
            if (message.command != AUTH || message.arg0 != AUTH_TOKEN) {
                throw new IOException("unexpected ADB message " + Integer.toHexString(message.command));
            }
            if (!signatureSent) {
                write(AUTH, AUTH_SIGNATURE, 0, sign((RSAPrivateKey) keys.getPrivate(), message.data));
                signatureSent = true;
            } else {
                byte[] key = (publicKeyString((RSAPublicKey) keys.getPublic()) + " " + keyName + "\0")
                        .getBytes(StandardCharsets.UTF_8);
                write(AUTH, AUTH_RSAPUBLICKEY, 0, key);
                socket.setSoTimeout((int) authTimeoutMs);
            }
        }
        // Clears the prompt timeout so the reader thread can wait on an idle connection
        // indefinitely.
        socket.setSoTimeout(0);
        // The reader must run before openStream, which waits for an OKAY that only readLoop
        // delivers.
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "adb-reader");
        reader.setDaemon(true);
        reader.start();
        stream = openStream("shell:");
        // The writer starts only after stream is set, since writeLoop reads it once and stops at
        // once on null.
        Thread writer = new Thread(new Runnable() {
            @Override
            public void run() {
                writeLoop();
            }
        }, "adb-writer");
        writer.setDaemon(true);
        writer.start();
    }

    /** Queues one shell command line. */
    public void sendCommand(String command) {
        // Appends the newline that makes the shell run the line; for example "ls" is queued as the
        // three bytes of "ls\n".
        synchronized (commandBuilder) {
            commandBuilder.append(command).append('\n');
            sendQueue.add(commandBuilder.toString().getBytes(StandardCharsets.UTF_8));
            commandBuilder.setLength(0);
        }
    }

    /** Runs a command in a shell of its own and returns all it printed. */
    public String runCommand(String command) throws IOException {
        ShellStream shell = openStream("shell:" + command);
        StringBuilder output = new StringBuilder();
        byte[] chunk;
        // take() returns null only once the TV has closed this stream and every chunk has been
        // drained, so the loop ends when the command ends.
        while ((chunk = shell.take()) != null) {
            output.append(new String(chunk, StandardCharsets.UTF_8));
        }
        return output.toString();
    }

    /**
     * False before open(), and after the shell is closed by either side or the connection fails.
     */
    public boolean isConnected() {
        return stream != null && !stream.closed;
    }

    /**
     * Closing the socket also makes the reader's blocked read fail, which marks the streams again;
     * marking them here wakes any waiters at once.
     */
    public synchronized void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        for (ShellStream shell : streams.values()) {
            shell.markClosed();
        }
    }

    /**
     * Registers the stream before sending OPEN so the reader can match the TV's reply; then waits
     * up to 10 s for it.
     */
    private ShellStream openStream(String destination) throws IOException {
        ShellStream shell;
        synchronized (this) {
            shell = new ShellStream(nextLocalId++);
            streams.put(shell.localId, shell);
        }
        write(OPEN, shell.localId, 0, (destination + "\0").getBytes(StandardCharsets.UTF_8));
        try {
            // A refused stream is closed with no OKAY; a short command may close right after its OKAY.
            if (!shell.opened.tryAcquire(10, TimeUnit.SECONDS) || shell.remoteId == 0) {
                throw new IOException("ADB refused " + destination);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return shell;
    }

    /**
     * arg1 of every stream message is this side's local id. The first OKAY on a stream carries the
     * TV's id and completes openStream; later OKAYs acknowledge a WRTE and free the writer. Each
     * WRTE is acknowledged before its data is queued for take(). Any read failure closes every
     * stream.
     */
    private void readLoop() {
        try {
            while (true) {
                Message message = read();
                ShellStream shell = streams.get(message.arg1);
                if (shell == null) {
                    continue;
                }
                if (message.command == OKAY) {
                    if (shell.remoteId == 0) {
                        shell.remoteId = message.arg0;
                        shell.opened.release();
                    } else {
                        shell.writable.release();
                    }
                } else if (message.command == WRTE) {
                    write(OKAY, shell.localId, shell.remoteId, null);
                    shell.incoming.add(message.data);
                } else if (message.command == CLSE) {
                    shell.markClosed();
                    streams.remove(shell.localId);
                }
            }
        } catch (IOException e) {
            for (ShellStream shell : streams.values()) {
                shell.markClosed();
            }
        }
    }

    /**
     * Sends one queued chunk at a time to the shell and waits up to 5 s for its OKAY, keeping at
     * most one write outstanding; the 500 ms poll lets it notice a closed shell.
     */
    private void writeLoop() {
        ShellStream shell = stream;
        try {
            while (shell != null && !shell.closed) {
                byte[] data = ((LinkedBlockingQueue<byte[]>) sendQueue).poll(500, TimeUnit.MILLISECONDS);
                if (data == null) {
                    continue;
                }
                write(WRTE, shell.localId, shell.remoteId, data);
                shell.writable.tryAcquire(5, TimeUnit.SECONDS);
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /**
     * Synchronized so headers and payloads from different threads never interleave. The checksum
     * is the sum of the unsigned payload bytes: "ls\n" gives 108 + 115 + 10 = 233.
     */
    private synchronized void write(int command, int arg0, int arg1, byte[] data) throws IOException {
        int length = data == null ? 0 : data.length;
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum += data[i] & 0xff;
        }
        ByteBuffer header = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(command).putInt(arg0).putInt(arg1).putInt(length).putInt(checksum).putInt(~command);
        out.write(header.array());
        if (length > 0) {
            out.write(data);
        }
        out.flush();
    }

    /**
     * Reads the 24-byte little-endian header, using only command, arg0, arg1 and length, then
     * exactly length payload bytes; a length outside 0 to 1 MiB is treated as a broken stream.
     */
    private Message read() throws IOException {
        byte[] headerBytes = new byte[24];
        in.readFully(headerBytes);
        ByteBuffer header = ByteBuffer.wrap(headerBytes).order(ByteOrder.LITTLE_ENDIAN);
        Message message = new Message();
        message.command = header.getInt();
        message.arg0 = header.getInt();
        message.arg1 = header.getInt();
        int length = header.getInt();
        if (length < 0 || length > 1024 * 1024) {
            throw new EOFException("bad ADB message length " + length);
        }
        message.data = new byte[length];
        in.readFully(message.data);
        return message;
    }

    /** PKCS#1 v1.5 signature of the token taken as a SHA-1 digest, as adbd checks it. */
    private static byte[] sign(RSAPrivateKey key, byte[] token) {
        // Builds the padded block by hand. With a 2048-bit key, size is 256 and a 20-byte token
        // gives dataLength 35, so bytes 0 and 1 are 00 01, bytes 2 to 219 are FF, byte 220 stays
        // 00, the DigestInfo fills 221 to 235 and the token 236 to 255.
        int size = (key.getModulus().bitLength() + 7) / 8;
        byte[] block = new byte[size];
        int dataLength = SHA1_DIGEST_INFO.length + token.length;
        block[1] = 1;
        for (int i = 2; i < size - dataLength - 1; i++) {
            block[i] = (byte) 0xff;
        }
        System.arraycopy(SHA1_DIGEST_INFO, 0, block, size - dataLength, SHA1_DIGEST_INFO.length);
        System.arraycopy(token, 0, block, size - token.length, token.length);
        // Raw RSA with the private exponent; toByteArray may add a sign byte or drop leading
        // zeros, so the value is copied right-aligned into exactly size bytes.
        byte[] signature = new BigInteger(1, block).modPow(key.getPrivateExponent(), key.getModulus()).toByteArray();
        byte[] result = new byte[size];
        int copy = Math.min(signature.length, size);
        System.arraycopy(signature, signature.length - copy, result, size - copy, copy);
        return result;
    }

    /** The public key in adbd's format (mincrypt RSAPublicKey, Base64). */
    private static String publicKeyString(RSAPublicKey key) {
        // For a 2048-bit modulus, words is 64 and the buffer 524 bytes: the word count, n0inv =
        // -1/n mod 2^32, n, rr = 2^4096 mod n (the Montgomery R squared), then the public
        // exponent, all little-endian.
        BigInteger n = key.getModulus();
        int words = n.bitLength() / 32;
        BigInteger r32 = BigInteger.ONE.shiftLeft(32);
        BigInteger n0inv = r32.subtract(n.mod(r32).modInverse(r32)).mod(r32);
        BigInteger rr = BigInteger.ONE.shiftLeft(words * 32 * 2).mod(n);
        ByteBuffer buffer = ByteBuffer.allocate(4 + 4 + words * 4 * 2 + 4).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(words).putInt(n0inv.intValue());
        putWords(buffer, n, words);
        putWords(buffer, rr, words);
        buffer.putInt(key.getPublicExponent().intValue());
        return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
    }

    /**
     * Writes the low words of value, least significant first.
     */
    private static void putWords(ByteBuffer buffer, BigInteger value, int words) {
        BigInteger mask = BigInteger.ONE.shiftLeft(32).subtract(BigInteger.ONE);
        for (int i = 0; i < words; i++) {
            buffer.putInt(value.shiftRight(i * 32).and(mask).intValue());
        }
    }

    private static final class Message {
        int command;
        int arg0;
        int arg1;
        byte[] data;
    }

    /** One ADB stream (a shell). take() gives what it printed, null once it is closed. */
    public final class ShellStream implements Closeable {
        /**
         * remoteId stays 0 until the TV's first OKAY; opened is released by that OKAY or by
         * closing, and writable by each write's OKAY or by closing.
         */
        final int localId;
        volatile int remoteId;
        volatile boolean closed;
        final Semaphore opened = new Semaphore(0);
        final Semaphore writable = new Semaphore(0);
        final LinkedBlockingQueue<byte[]> incoming = new LinkedBlockingQueue<>();

        ShellStream(int localId) {
            this.localId = localId;
        }

        /**
         * Polls every 200 ms so a close is noticed; data already queued is still returned before
         * null.
         */
        byte[] take() throws IOException {
            try {
                while (true) {
                    byte[] data = incoming.poll(200, TimeUnit.MILLISECONDS);
                    if (data != null) {
                        return data;
                    }
                    if (closed && incoming.isEmpty()) {
                        return null;
                    }
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }

        /**
         * Releases both semaphores so a thread waiting in openStream or writeLoop wakes instead of
         * running out its timeout.
         */
        void markClosed() {
            closed = true;
            opened.release();
            writable.release();
        }

        @Override
        public void close() throws IOException {
            if (!closed) {
                markClosed();
                CommandConnection.this.close();
            }
        }
    }
}
