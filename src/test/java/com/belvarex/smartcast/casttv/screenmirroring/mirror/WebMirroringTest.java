/*
 * Robolectric tests of mirroring the phone's screen to a browser. ScreenMirrorActivity hosts a
 * capture fragment bound to a ScreenRecorder service, and ScreenMirrorWebFragment starts
 * ForegroundService, which serves a page, single JPEG frames and a multipart stream on the port
 * saved in AppSettings, optionally behind a PIN. Frames reach the server through static state:
 * encodeFrame turns a padded pixel plane into JPEG bytes, publishFrame makes them the newest
 * frame, and the served frame equals ScreenRecorder.pendingBytes. The capture tests answer the
 * consent request by hand and check recording state, button text, notifications and virtual
 * displays. tearDown clears the statics and sticky EventBus events, so no frame or flag leaks into
 * the next test.
 */
package com.belvarex.smartcast.casttv.screenmirroring.mirror;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.ScreenMirrorActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.data.RecorderState;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.data.ScreenRecorder;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.service.ForegroundService;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import screen.mirror.ui.ScreenCaptureFragment;
import screen.mirror.ui.ScreenMirrorWebFragment;
import settings.AppSettings;

/** Mirroring to a browser: the page and frames served on the LAN, and the capture consent of the Web browser tab. */
@RunWith(RobolectricTestRunner.class)
public class WebMirroringTest {

    private ActivityController<ScreenMirrorActivity> host;
    private ServiceController<ForegroundService> streaming;

    @After
    public void tearDown() {
        // The service is destroyed before the host screen, then the static frame, recorder and
        // running flag are cleared.
        if (streaming != null) streaming.destroy();
        if (host != null) host.pause().stop().destroy();
        ScreenRecorder.pendingBytes = null;
        ScreenRecorder.instance = null;
        ForegroundService.isRunning = false;
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next simulated second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The mirroring screen as MainActivity opens it, with the recorder service that its Web browser tab binds. */
    private ScreenMirrorActivity openMirrorScreen(ScreenRecorder recorder) {
        Application app = ApplicationProvider.getApplicationContext();
        Intent bind = new Intent(app, ScreenRecorder.class);
        // Robolectric's bindService connects only when a binder is registered for the intent.
        // Registering the recorder's onBind result makes the screen bind to this very recorder
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, ScreenRecorder.class), recorder.onBind(bind));
        host = Robolectric.buildActivity(ScreenMirrorActivity.class,
                new Intent(app, ScreenMirrorActivity.class).putExtra("key_tracking_screen_from", "MainActivity")).setup();
        idle();
        shadowOf(app).clearStartedServices(); // the binds
        return host.get();
    }

    private static int freeLoopbackPort() throws Exception {
        // The probe socket is closed on return, freeing the port for the service to bind.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return probe.getLocalPort();
        }
    }

    /** One bounded loopback GET: status, content type and body. */
    private static Object[] get(int port, String path) throws Exception {
        // Returns {Integer status, String content type, byte[] body}; callers cast by index.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try {
            int status = c.getResponseCode();
            // Codes of 400 and above throw from getInputStream, so their body comes from the error
            // stream, which may be null.
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) in.transferTo(body);
            return new Object[] {status, c.getContentType(), body.toByteArray()};
        } finally {
            c.disconnect();
        }
    }

    /** The web mirroring page opened on the mirroring screen, with the streaming service it starts, on the given port. */
    private ScreenMirrorWebFragment openWebPage(int port, boolean pinOn) {
        Application app = ApplicationProvider.getApplicationContext();
        // commit() writes synchronously, so the service reads the port, the PIN flag and PIN
        // "4321" when it starts.
        app.getSharedPreferences(AppSettings.PREFS_NAME, 0).edit().putInt(AppSettings.KEY_HTTP_PORT, port)
                .putBoolean(AppSettings.KEY_PIN_ENABLED, pinOn).putString(AppSettings.KEY_PIN, "4321").commit();
        ScreenMirrorActivity screen = openMirrorScreen(Robolectric.buildService(ScreenRecorder.class).create().get());

        // The web page binds and starts the streaming service; the system creates it and hands it the start intent.
        streaming = Robolectric.buildService(ForegroundService.class).create();
        Intent bind = new Intent(app, ForegroundService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, ForegroundService.class), streaming.get().onBind(bind));
        ScreenMirrorWebFragment web = new ScreenMirrorWebFragment();
        // commitNow attaches the fragment at once, so it binds and starts the streaming service
        // before this call returns.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, web).commitNow();
        Intent started;
        // Skips started services without EXTRA_SERVICE_MESSAGE, such as the binds, to reach the
        // start intent. If none has it, started is null and the next line throws.
        do started = shadowOf(app).getNextStartedService();
        while (started != null && !started.hasExtra(ForegroundService.EXTRA_SERVICE_MESSAGE));
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not deliver the start, so onStartCommand is called by hand with start
        // id 1. idle() then lets the server come up.
        streaming.get().onStartCommand(started, 0, 1);
        idle();
        return web;
    }

    /** A frame with row padding, as the capture's image reader hands it on. */
    private static ByteBuffer plane(int rowStride, int height, int seed) {
        // rowStride × height bytes, byte i being (byte)(i * seed), so different seeds give
        // different frames. plane(4 * 4 + 8, 2, 7) gives 48 bytes in two 24-byte rows, 8 more per
        // row than 4 * 4.
        ByteBuffer plane = ByteBuffer.allocate(rowStride * height);
        for (int i = 0; i < plane.capacity(); i++) plane.put(i, (byte) (i * seed));
        return plane;
    }

    @Test
    public void browserGetsThePageAndTheFrameOnTheSetPortAndOnlyWithThePin() throws Exception {
        int port = freeLoopbackPort();
        ScreenMirrorWebFragment web = openWebPage(port, true);
        // The address shown to the user ends with the configured port.
        assertTrue(((TextView) web.requireView().findViewById(R.id.tv_name_ip)).getText().toString().endsWith(":" + port));

        Object[] page = get(port, "/");
        assertEquals(200, page[0]);
        assertTrue(((String) page[1]).startsWith("text/html"));
        // Without a PIN, the page is a form asking for one. With the right PIN in the query, it
        // embeds the stream URL carrying that PIN.
        assertTrue(new String((byte[]) page[2], StandardCharsets.UTF_8).contains("name=\"pin\""));
        Object[] viewer = get(port, "/?pin=4321");
        assertTrue(new String((byte[]) viewer[2], StandardCharsets.UTF_8).contains("<img src=\"/stream?pin=4321\""));

        ForegroundService.publishFrame(ForegroundService.encodeFrame(plane(4 * 4 + 8, 2, 7), 4, 4 * 4 + 8, 4, 2, streaming.get().jpegQuality));

        // With the PIN on, a frame request without a pin or with a wrong one gets 403.
        assertEquals(403, get(port, "/frame.jpg")[0]);
        assertEquals(403, get(port, "/frame.jpg?pin=1111")[0]);
        Object[] frame = get(port, "/frame.jpg?pin=4321");
        assertEquals(200, frame[0]);
        assertEquals("image/jpeg", frame[1]);
        byte[] jpeg = (byte[]) frame[2];
        // The served bytes are exactly the published frame and begin with the JPEG start marker FF
        // D8.
        assertArrayEquals(ScreenRecorder.pendingBytes, jpeg);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    /** Reads one multipart part of the viewer stream: its JPEG bytes. */
    private static byte[] nextPart(InputStream in) throws Exception {
        int length = -1;
        // Skips header lines until a blank line comes after a Content-Length was seen. Blank lines
        // between parts are passed over, and the part's body is then read as exactly length bytes.
        for (String line = readLine(in); !line.isEmpty() || length < 0; line = readLine(in)) {
            if (line.startsWith("Content-Length: ")) length = Integer.parseInt(line.substring(16));
        }
        return in.readNBytes(length);
    }

    private static String readLine(InputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        // Reads byte by byte up to '\n' and drops '\r', so "HTTP/1.0 200 OK\r\n" gives "HTTP/1.0
        // 200 OK". End of stream before a newline throws EOFException.
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) throw new java.io.EOFException();
            if (b != '\r') line.append((char) b);
        }
        return line.toString();
    }

    @Test
    public void pageStreamSendsEachNewFrameAndThereIsNoFrameBeforeCaptureStarts() throws Exception {
        int port = freeLoopbackPort();
        openWebPage(port, false);
        // The PIN is off here, so a request before any frame exists gets 503, not 403.
        assertEquals(503, get(port, "/frame.jpg")[0]);

        // A frame as the Web browser tab's recorder hands it on: encoded in the background, then the newest frame.
        ScreenRecorder recorder = Robolectric.buildService(ScreenRecorder.class).create().get();
        // A 4×2 frame with a 16-byte row stride, no padding, sent through the recorder's own
        // listener chain. Encoding runs off the test thread, so statusText is polled for up to 50
        // × 100 ms = 5 s.
        RecorderState.sendFrame(4, 2, plane(4 * 4, 2, 3), recorder.new ImageListener().new FrameListener());
        for (int i = 0; i < 50 && recorder.statusText.isEmpty(); i++) Thread.sleep(100);
        assertFalse(recorder.statusText.isEmpty());
        byte[] first = ScreenRecorder.pendingBytes;
        assertNotNull(first);

        // A raw socket because the multipart response never ends. The 5 s timeout bounds every
        // read.
        try (Socket viewer = new Socket(InetAddress.getLoopbackAddress(), port)) {
            viewer.setSoTimeout(5000);
            viewer.getOutputStream().write("GET /stream HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            InputStream in = viewer.getInputStream();
            assertEquals("HTTP/1.0 200 OK", readLine(in));
            assertTrue(readLine(in).startsWith("Content-Type: multipart/x-mixed-replace"));
            // The first part is the frame already published. After publishing a second frame at
            // quality 100, the next part must be exactly those bytes.
            assertArrayEquals(first, nextPart(in));
            byte[] second = ForegroundService.encodeFrame(plane(4 * 4, 2, 11), 4, 4 * 4, 4, 2, 100);
            ForegroundService.publishFrame(second);
            assertArrayEquals(second, nextPart(in));
        }
    }

    /** The start/stop button of the Web browser tab's capture. */
    private static Button captureButton(ScreenMirrorActivity screen) {
        ScreenCaptureFragment capture = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The last ScreenCaptureFragment found is used; the assertion fails if there is none.
            if (f instanceof ScreenCaptureFragment) capture = (ScreenCaptureFragment) f;
        }
        assertNotNull(capture);
        return capture.requireView().findViewById(R.id.btn_start_screen_mirroring);
    }

    @Test
    public void webBrowserTabRecordsOnlyAfterTheUserAllowsTheCapture() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ScreenRecorder recorder = Robolectric.buildService(ScreenRecorder.class).create().get();
        ScreenMirrorActivity screen = openMirrorScreen(recorder);
        Button button = captureButton(screen);
        assertEquals(app.getString(R.string.start_mirroring), button.getText().toString());
        ShadowActivity shadow = shadowOf((Activity) screen);

        button.performClick();
        idle();
        // The click asks for consent through startActivityForResult. A canceled answer leaves the
        // recorder idle, starts no service and keeps the start label.
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        assertNotNull(ask);
        shadow.receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(recorder.isRecording);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.start_mirroring), button.getText().toString());

        Thread.sleep(1100); // the button takes one click a second
        button.performClick();
        idle();
        ask = shadow.getNextStartedActivityForResult();
        assertNotNull(ask);
        // RESULT_OK, even with an empty intent, starts recording before any idle. The recorder is
        // flagged, stores the code, starts itself as a service, posts a foreground notification
        // and turns the button into stop.
        shadow.receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        assertTrue(recorder.isRecording);
        assertEquals(Activity.RESULT_OK, recorder.projectionResultCode);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ScreenRecorder.class.getName(), service.getComponent().getClassName());
        assertEquals(app.getString(R.string.stop_mirroring), button.getText().toString());
        assertNotNull(shadowOf(recorder).getLastForegroundNotification());

        // The same button stops it: the recorder ends and the button offers to start again.
        Thread.sleep(1100);
        button.performClick();
        idle();
        assertFalse(recorder.isRecording);
        assertEquals(app.getString(R.string.start_mirroring), button.getText().toString());
        // Stopping posts a notification under finishedNotificationId.
        assertNotNull(shadowOf(recorder.notificationManager).getNotification(ScreenRecorder.finishedNotificationId));
    }

    /** The consent screen's answer when the user allows the capture: it carries the projection token. */
    private static Intent allowedCapture() {
        // A dynamic proxy for IMediaProjection: calls returning boolean answer true, calls
        // returning int answer 0, and all others return null, so no call on it throws.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (p, m, a) -> m.getReturnType() == boolean.class ? (Object) true
                        : m.getReturnType() == int.class ? (Object) 0 : null);
        Binder token = new Binder();
        // attachInterface makes queryLocalInterface on this Binder return the proxy, so in-process
        // code gets it straight from the token.
        token.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        // The token goes under EXTRA_MEDIA_PROJECTION, the extra the consent answer carries it in.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }

    @Test
    public void rotatingWhileRecordingKeepsOneCaptureDisplay() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ScreenRecorder recorder = Robolectric.buildService(ScreenRecorder.class).create().get();
        ScreenMirrorActivity screen = openMirrorScreen(recorder);
        ShadowActivity shadow = shadowOf((Activity) screen);
        captureButton(screen).performClick();
        idle();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, allowedCapture());
        idle();
        DisplayManager displays = app.getSystemService(DisplayManager.class);
        assertEquals(2, displays.getDisplays().length); // the phone's and the capture's

        // The phone turns, then the next frame comes (the host's frames have no pixel planes, so it goes no further).
        shadowOf(app.getSystemService(WindowManager.class).getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        Surface frame = recorder.imageReader.getSurface();
        frame.unlockCanvasAndPost(frame.lockCanvas(null));
        idle();
        // Still two after the rotated frame: handling the rotation must not add a second capture
        // display.
        assertEquals(2, displays.getDisplays().length);
    }
}
