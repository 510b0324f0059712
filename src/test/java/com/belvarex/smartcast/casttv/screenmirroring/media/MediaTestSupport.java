package com.belvarex.smartcast.casttv.screenmirroring.media;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.connectsdk.ManagerDataPlay;
import com.connectsdk.TVConnectController;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaPlayer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowWifiInfo;

/** What the media tests share: a fake TV, the phone's Wi-Fi address on loopback, HTTP from the TV's side. */
final class MediaTestSupport {
    /**
     * Not instantiable: only the static members and nested types are used.
     */
    private MediaTestSupport() {
    }

    /** A connected TV whose media player records what the app hands it (and answers nothing). */
    static final class FakeTv extends ConnectableDevice {
        /**
         * Every MediaInfo passed to displayImage or playMedia, in call order. It is copy-on-write,
         * so the test can read it while the player is being called without any locking.
         */
        final List<MediaInfo> received = new CopyOnWriteArrayList<>();
        /**
         * Both launch methods store the info and never invoke the listener, so the app never gets
         * a success or an error back from this TV.
         */
        final MediaPlayer player = new MediaPlayer() {
            @Override
            public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
                received.add(mediaInfo);
            }

            @Override
            public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
                received.add(mediaInfo);
            }
        };

        FakeTv() {
            super("127.0.0.1", "Test TV", "Test model", "Test maker");
        }

        @Override
        public <T> T getCapability(Class<T> capabilityClass) {
            // Only MediaPlayer is offered; any other capability class gets null. For example,
            // getCapability(MediaPlayer.class) returns the recording player above, so casting goes
            // through it.
            return capabilityClass == MediaPlayer.class ? capabilityClass.cast(player) : null;
        }

        /** Connects it as the app's TV. */
        static FakeTv connected() {
            FakeTv tv = new FakeTv();
            // Registers the device with the singleton controller, so app code asking for the
            // current device gets this instance until reset() disconnects it.
            TVConnectController.getInstance().setConnectableDevice(tv);
            return tv;
        }

        MediaInfo last() {
            // Returns null instead of throwing when nothing has been sent yet.
            return received.isEmpty() ? null : received.get(received.size() - 1);
        }
    }

    static String url(MediaInfo info) {
        return field(info, "url");
    }

    static String mime(MediaInfo info) {
        return field(info, "mimeType");
    }

    /**
     * Reads a private String field of MediaInfo, because the tests check exactly what the app put
     * in it.
     */
    private static String field(MediaInfo info, String name) {
        try {
            // getDeclaredField searches only MediaInfo itself. A missing field is rethrown as an
            // AssertionError, so the test fails with the cause attached.
            Field field = MediaInfo.class.getDeclaredField(name);
            field.setAccessible(true);
            return (String) field.get(info);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The phone's Wi-Fi address is 127.0.0.1, so the URLs it hands out point at loopback. */
    static void wifiOnLoopback() throws IOException {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        WifiManager wifi = (WifiManager) ApplicationProvider.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    static int freePort() throws IOException {
        // Port 0 lets the OS pick an unused loopback port. The socket closes on return, so the
        // caller can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /** Lets the main looper run until the condition holds, at most 5 s. */
    static boolean waitFor(BooleanSupplier condition) {
        // The deadline is 5000 ms of wall-clock time. Each pass advances 50 ms of looper time and
        // then sleeps 20 ms of real time, so worker threads can progress between checks.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Runs the main-looper tasks due within the next 50 ms of simulated time. Callbacks
            // that background threads posted therefore execute here, on the test thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up with false, so the caller's assertTrue
                // fails.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still counts.
        return condition.getAsBoolean();
    }

    /** A response as the TV sees it. */
    static final class Response {
        /**
         * Status, Content-Type and Content-Range exactly as received. body is empty, never null,
         * when no stream was available.
         */
        int status;
        String contentType;
        String contentRange;
        byte[] body;
    }

    /** GET (or HEAD) with an optional Range header; bounded by 5 s timeouts. */
    static Response request(String method, String url, String range) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        Response response = new Response();
        response.status = connection.getResponseCode();
        response.contentType = connection.getContentType();
        response.contentRange = connection.getHeaderField("Content-Range");
        // HttpURLConnection's getInputStream throws for codes 400 and above, so for those the body
        // is read from the error stream. That stream may be null, which leaves the body empty; a
        // 416 answer, for example, is read this way.
        InputStream in = response.status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until end of stream.
                while ((read = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
        response.body = out.toByteArray();
        connection.disconnect();
        return response;
    }

    /** Lays the list out and returns the texts of its rows' media_title views. */
    static List<String> rowTitles(RecyclerView list) {
        return rowTitles(list, R.id.media_title);
    }

    /** Lays the list out and returns the texts of its rows' views of the given id. */
    static List<String> rowTitles(RecyclerView list, int textId) {
        // Measures and lays out at an exact 480×4000 px, so the RecyclerView binds rows. Only rows
        // that fit in 4000 px become children, so a long list returns just those.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child is expected to hold a view with the given id; a row without one gives
            // null and fails on getText.
            TextView title = list.getChildAt(i).findViewById(textId);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Drops the TV (and a web link) and the cast hand-off that a test set. */
    static void reset() {
        // Disconnects whatever device a test connected, including the web link WebCastTest sets
        // up.
        TVConnectController.getInstance().disconnect();
        ManagerDataPlay data = ManagerDataPlay.getInstance();
        // Clears every hand-off field the cast screen reads as it starts, and replaces the media
        // list with an empty one.
        data.typeCast = null;
        data.titleCast = null;
        data.pathCast = null;
        data.thumbCast = null;
        data.currentPosCast = 0;
        data.duration = null;
        data.setListMedia(new ArrayList<>());
        // The preferences holder keeps the first Application it saw; each test has a new one.
        try {
            // Nulls the static field named instance with set(null, null). The next access then
            // captures the current test's Application.
            Field holder = prefs.AppContextHolder.class.getDeclaredField("instance");
            holder.setAccessible(true);
            holder.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
