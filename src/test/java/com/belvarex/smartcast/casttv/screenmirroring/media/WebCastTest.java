/*
 * Robolectric tests of web cast, with the test playing the TV browser's page: it fetches the HTML
 * the phone serves over HTTP, then opens a WebSocket back to the phone. The tests check the JSON
 * commands the phone sends as media is cast, and that JSON the page sends updates the cast screen.
 * setUp moves both WebCastServer ports onto free loopback ports and puts the Wi-Fi address on
 * 127.0.0.1. tearDown closes the page, destroys the screens, stops the server and restores the
 * ports. Each test calls linkPage first, because every cast relies on the web link it creates.
 */
package com.belvarex.smartcast.casttv.screenmirroring.media;

import static com.belvarex.smartcast.casttv.screenmirroring.media.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.media.MediaTestSupport.Response;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.browser.FileBrowserActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.browser.WebCastServer;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.connectsdk.ManagerDataPlay;
import com.connectsdk.TVConnectController;
import ff.MediaItem;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Web cast: the TV's web browser opens the phone's page, links back over a WebSocket and plays what is cast. */
@RunWith(RobolectricTestRunner.class)
public class WebCastTest {
    /**
     * The defaults are captured when the instance is built, before setUp overwrites the static
     * ports, so tearDown can restore them for other test classes.
     */
    private final int defaultPagePort = WebCastServer.pagePort;
    private final int defaultSocketPort = WebCastServer.socketPort;
    private ActivityController<FileBrowserActivity> browserScreen;
    private ActivityController<CastMediaActivity> castScreen;
    private Page page;

    /** The player page on the TV, as far as the phone sees it: a WebSocket client that keeps what it receives. */
    static final class Page extends WebSocketClient {
        /**
         * Messages arrive on the WebSocket client's own thread. next() blocks on this queue from
         * the test thread.
         */
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();

        Page(int port) throws Exception {
            // Loopback on the socket port, the same address the served script builds from
            // location.hostname on a real TV.
            super(new URI("ws://127.0.0.1:" + port + "/"));
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            received.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        /**
         * Waits up to 5 s for the next message. A timeout gives null and fails the assertion;
         * otherwise the message is parsed as JSON.
         */
        JSONObject next() throws Exception {
            String message = received.poll(5, TimeUnit.SECONDS);
            assertNotNull("the page got a command", message);
            return new JSONObject(message);
        }
    }

    @Before
    public void setUp() throws Exception {
        MediaTestSupport.reset();
        MediaTestSupport.wifiOnLoopback();
        // Both ports are picked per test, so the servers bind unused loopback ports rather than
        // the defaults.
        WebCastServer.pagePort = MediaTestSupport.freePort();
        WebCastServer.socketPort = MediaTestSupport.freePort();
    }

    @After
    public void tearDown() throws Exception {
        // Teardown order: the page socket first, then the screens, then the server, and the ports
        // and shared state last.
        if (page != null) page.close();
        if (castScreen != null) castScreen.pause().stop().destroy();
        // The first test destroys the browser screen itself, so it is skipped here when already
        // destroyed.
        if (browserScreen != null && !browserScreen.get().isDestroyed()) browserScreen.pause().stop().destroy();
        WebCastServer.stop();
        WebCastServer.pagePort = defaultPagePort;
        WebCastServer.socketPort = defaultSocketPort;
        MediaTestSupport.reset();
    }

    /** Opens the web cast screen as the TV search does, loads the page from it and links the page back. */
    private FileBrowserActivity linkPage() throws Exception {
        browserScreen = Robolectric.buildActivity(FileBrowserActivity.class).setup();
        FileBrowserActivity screen = browserScreen.get();
        String address = ((TextView) screen.findViewById(R.id.tv_web_cast_address)).getText().toString();
        assertEquals("http://127.0.0.1:" + WebCastServer.pagePort + "/", address);

        // Fetches the page as the TV's browser would. The served script must embed the socket port
        // as a literal number.
        Response html = MediaTestSupport.request("GET", address, null);
        assertEquals(200, html.status);
        String text = new String(html.body, StandardCharsets.UTF_8);
        assertTrue(text.contains("new WebSocket('ws://' + location.hostname + ':' + " + WebCastServer.socketPort + " + '/')"));

        page = new Page(WebCastServer.socketPort);
        // connectBlocking returns false unless the handshake completes within 5 s.
        assertTrue(page.connectBlocking(5, TimeUnit.SECONDS));
        return screen;
    }

    /** Casts a phone video as the picker hands it over. */
    private CastMediaActivity castVideo(String path) throws Exception {
        ManagerDataPlay data = ManagerDataPlay.getInstance();
        // The hand-off fields are set before the activity is built, because the cast screen reads
        // them as it starts.
        data.typeCast = "VIDEO_OFFLINE";
        data.titleCast = "clip";
        data.pathCast = path;
        data.thumbCast = path;
        castScreen = Robolectric.buildActivity(CastMediaActivity.class);
        // The port is set on the instance between build and setup, so the cast screen's media
        // server binds a free port before the lifecycle runs.
        castScreen.get().port = MediaTestSupport.freePort();
        castScreen.setup();
        return castScreen.get();
    }

    private static String file(String name) throws Exception {
        // Each file holds its own name as content, so a fetched body identifies the file;
        // "cat.jpg" holds the 7 bytes c,a,t,.,j,p,g.
        File file = new File(ApplicationProvider.getApplicationContext().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return file.getAbsolutePath();
    }

    /** Waits until the page is handed a photo at the given address, then loads it as the page does. */
    private void assertPageShows(String url, String name) throws Exception {
        JSONObject photo;
        // Skips other messages until a command 8 carries the expected url. If none comes, next()
        // fails after 5 s.
        do {
            photo = page.next();
        } while (photo.getInt("command") != 8 || !photo.getString("url").equals(url));
        // Loads the url as the page would, checking that the phone's media server serves that
        // file's bytes.
        assertEquals(name, new String(MediaTestSupport.request("GET", url, null).body, StandardCharsets.UTF_8));
    }

    @Test
    public void theLinkedPageClosesTheScreenWithOkAndGetsTheCastVideo() throws Exception {
        FileBrowserActivity screen = linkPage();
        // Linking the page finishes the browser screen with RESULT_OK and puts the controller into
        // connected web mode.
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(TVConnectController.getInstance().isConnectWeb);
        assertTrue(TVConnectController.getInstance().isConnected());
        // Destroyed here, so tearDown's isDestroyed check skips it.
        browserScreen.pause().stop().destroy();

        String path = file("clip.mp4");
        CastMediaActivity cast = castVideo(path);
        JSONObject load = page.next();
        assertEquals(9, load.getInt("command"));
        assertEquals(1, load.getInt("type"));
        assertEquals("http://127.0.0.1:" + cast.port + path, load.getString("url"));
    }

    @Test
    public void photosCastFromTheCastScreenShowOnThePageOneAfterTheOther() throws Exception {
        linkPage();
        // linkPage returns once the socket is open, but web mode is set later as the looper runs,
        // so this waits for it.
        assertTrue(waitFor(() -> TVConnectController.getInstance().isConnectWeb));
        ArrayList<MediaItem> photos = new ArrayList<>();
        for (String name : new String[] {"beach.jpg", "cat.jpg"}) {
            MediaItem photo = new MediaItem();
            photo.title = name;
            photo.path = file(name);
            photos.add(photo);
        }
        ManagerDataPlay data = ManagerDataPlay.getInstance();
        // The list and the first photo are handed off together, so Next has an index 1 to move to.
        data.setListMedia(photos);
        data.typeCast = "PHOTO_OFFLINE";
        data.titleCast = "beach.jpg";
        data.pathCast = photos.get(0).path;
        data.thumbCast = photos.get(0).path;
        castScreen = Robolectric.buildActivity(CastMediaActivity.class);
        castScreen.get().port = MediaTestSupport.freePort();
        castScreen.setup();
        CastMediaActivity cast = castScreen.get();
        assertPageShows("http://127.0.0.1:" + cast.port + photos.get(0).path, "beach.jpg");

        // Next moves mediaIndex to 1 and sends the second photo's url to the page.
        cast.findViewById(R.id.rlNext).performClick();
        assertTrue(waitFor(() -> cast.mediaIndex == 1));
        assertPageShows("http://127.0.0.1:" + cast.port + photos.get(1).path, "cat.jpg");
        // No further command may arrive within 1 s; a second send of the same photo would fail
        // here.
        assertNull("Next hands the page the photo once", page.received.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void pageTimeControlsAndTheEndOfTheLink() throws Exception {
        linkPage();
        assertTrue(waitFor(() -> TVConnectController.getInstance().isConnectWeb));
        CastMediaActivity cast = castVideo(file("clip.mp4"));
        assertEquals(9, page.next().getInt("command"));

        // The page reports the video's length, then its playing time, in seconds; the cast screen
        // shows both, and a seek there sends a position (in ms) within the video.
        page.send("{\"duration\":95.5}");
        page.send("{\"time\":75}");
        TextView position = cast.findViewById(R.id.textview_time);
        assertTrue(waitFor(() -> position.getText().toString().equals("1:15")));
        // 95.5 s reaches the app as 95500 ms and is shown as "1:35", the fraction dropped. The 75
        // s time is shown as "1:15".
        assertEquals(Long.valueOf(95500), ManagerDataPlay.getInstance().duration);
        assertEquals("1:35", ((TextView) cast.findViewById(R.id.textview_duration)).getText().toString());
        SeekBar seekBar = cast.findViewById(R.id.seekbar_time);
        // The listener is called directly, without moving the bar, so the seek sends the position
        // the bar holds from the time report: 75 s, i.e. 75000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        JSONObject seek = page.next();
        assertEquals(7, seek.getInt("command"));
        assertEquals(75000, seek.getInt("position"));

        // Play/pause: pause first (the page starts playing), then play again.
        cast.findViewById(R.id.rlt_play_pause_media_player).performClick();
        // The page starts in playing state, so the first click sends command 2 (pause) and the
        // second sends command 1 (play).
        assertEquals(2, page.next().getInt("command"));
        cast.findViewById(R.id.rlt_play_pause_media_player).performClick();
        assertEquals(1, page.next().getInt("command"));

        // The page goes away: web mode ends, no TV is left.
        page.closeBlocking();
        // Cleared so tearDown does not close the socket a second time.
        page = null;
        // The server notices the close on its own thread, so the test waits for web mode to end
        // before checking the connection.
        assertTrue(waitFor(() -> !TVConnectController.getInstance().isConnectWeb));
        assertFalse(TVConnectController.getInstance().isConnected());
    }
}
