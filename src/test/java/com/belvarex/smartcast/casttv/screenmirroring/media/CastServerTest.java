/*
 * Checks how a cast photo or video reaches the TV through CastServer. CastMediaActivity, fed by
 * the ManagerDataPlay singleton, serves files on a free port and sends the fake TV a URL made of
 * the loopback address, that port and the file's absolute path. The test then fetches that URL
 * over HTTP and compares whole bodies and byte ranges with the file. The last test drives the
 * server directly for encoded paths, suffix and open ranges, out-of-range starts and missing
 * files. MediaTestSupport.reset runs before and after each test, and tearDown stops the activity
 * and server.
 */
package com.belvarex.smartcast.casttv.screenmirroring.media;

import static com.belvarex.smartcast.casttv.screenmirroring.media.MediaTestSupport.request;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.media.MediaTestSupport.FakeTv;
import com.belvarex.smartcast.casttv.screenmirroring.media.MediaTestSupport.Response;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.connectsdk.ManagerDataPlay;
import com.connectsdk.core.MediaInfo;
import eg.CastServer;
import ff.MediaItem;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A cast photo or video reaches the TV through the phone's own HTTP server (eg.CastServer). */
@RunWith(RobolectricTestRunner.class)
public class CastServerTest {
    /**
     * Kept in a field so tearDown can take it through pause, stop and destroy even after a failed
     * assertion.
     */
    private ActivityController<CastMediaActivity> castScreen;
    private CastServer server;

    @Before
    public void setUp() {
        MediaTestSupport.reset();
    }

    @After
    public void tearDown() {
        if (castScreen != null) castScreen.pause().stop().destroy();
        if (server != null) server.stop();
        MediaTestSupport.reset();
    }

    private static File file(String dir, String name, int size) throws IOException {
        Context app = ApplicationProvider.getApplicationContext();
        // Files go under the app's external files directory; dir may hold spaces and nested
        // folders, which mkdirs creates.
        File file = new File(app.getExternalFilesDir(null), dir + "/" + name);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Bytes follow i * 7 + 3, cut to a byte: 3, 10, 17, ... This way slices at different
        // offsets differ, and a wrong range shows up in assertArrayEquals.
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 7 + 3);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static byte[] bytes(File file, int from, int to) throws IOException {
        // from is inclusive and to exclusive, as in Arrays.copyOfRange.
        return Arrays.copyOfRange(java.nio.file.Files.readAllBytes(file.toPath()), from, to);
    }

    @Test
    public void aCastVideoIsServedToTheTvWholeAndByRange() throws Exception {
        MediaTestSupport.wifiOnLoopback();
        FakeTv tv = FakeTv.connected();
        File video = file("Movies", "clip.mp4", 200_000);
        MediaItem item = new MediaItem();
        item.title = "clip";
        item.name = "clip.mp4";
        item.path = video.getAbsolutePath();
        ManagerDataPlay data = ManagerDataPlay.getInstance();
        data.typeCast = "VIDEO_OFFLINE";
        data.titleCast = item.title;
        data.pathCast = item.path;
        data.thumbCast = item.path;
        data.currentPosCast = 0;
        // A one-item list whose only entry sits at index 0, matching currentPosCast.
        data.setListMedia(new ArrayList<>(Arrays.asList(item)));

        castScreen = Robolectric.buildActivity(CastMediaActivity.class);
        // The port is set before setup, so the activity already has it when it is created.
        castScreen.get().port = MediaTestSupport.freePort();
        castScreen.setup();

        MediaInfo sent = tv.last();
        assertNotNull("the TV was asked to play", sent);
        assertEquals("video/mp4", MediaTestSupport.mime(sent));
        String url = MediaTestSupport.url(sent);
        // The URL is the raw absolute path after the port, with no encoding here since the path
        // has no spaces.
        assertEquals("http://127.0.0.1:" + castScreen.get().port + video.getAbsolutePath(), url);

        Response whole = request("GET", url, null);
        assertEquals(200, whole.status);
        assertEquals("video/mp4", whole.contentType);
        assertArrayEquals(bytes(video, 0, 200_000), whole.body);

        // HTTP ranges include both ends: 100000-100099 is 100 bytes, hence the copy up to 100_100,
        // and the total after the slash is the 200000-byte file size.
        Response slice = request("GET", url, "bytes=100000-100099");
        assertEquals(206, slice.status);
        assertEquals("bytes 100000-100099/200000", slice.contentRange);
        assertArrayEquals(bytes(video, 100_000, 100_100), slice.body);
    }

    @Test
    public void previousCastsThePreviousVideoOnce() throws Exception {
        MediaTestSupport.wifiOnLoopback();
        FakeTv tv = FakeTv.connected();
        ArrayList<MediaItem> videos = new ArrayList<>();
        for (String name : new String[] {"sea", "boat"}) {
            MediaItem item = new MediaItem();
            item.title = name;
            item.path = file("Movies", name + ".mp4", 10).getAbsolutePath();
            videos.add(item);
        }
        ManagerDataPlay data = ManagerDataPlay.getInstance();
        data.typeCast = "VIDEO_OFFLINE";
        data.titleCast = "boat";
        data.pathCast = videos.get(1).path;
        data.thumbCast = videos.get(1).path;
        // Casting starts at index 1, "boat", so there is a video before it.
        data.currentPosCast = 1;
        data.setListMedia(videos);
        castScreen = Robolectric.buildActivity(CastMediaActivity.class);
        castScreen.get().port = MediaTestSupport.freePort();
        castScreen.setup();

        castScreen.get().findViewById(R.id.rlBackVideo).performClick();
        // Two plays: the first cast at setup plus one from the back button, so the tap cast only
        // once.
        assertEquals(2, tv.received.size());
        assertEquals("http://127.0.0.1:" + castScreen.get().port + videos.get(0).path, MediaTestSupport.url(tv.last()));
    }

    @Test
    public void serverRangesPathsAndRefusals() throws Exception {
        // Started on its own without the activity, so these checks reach the server with no cast
        // screen involved.
        server = new CastServer(ApplicationProvider.getApplicationContext(), MediaTestSupport.freePort());
        server.start();
        String base = "http://127.0.0.1:" + server.port;
        File photo = file("DCIM/My Trip", "Sea View.JPG", 1000);

        // A path with spaces and upper-case extension, as the TV encodes it.
        String encoded = base + photo.getAbsolutePath().replace(" ", "%20");
        // Served as image/jpeg despite the upper-case .JPG, with the %20 decoded back to spaces to
        // find the file.
        Response whole = request("GET", encoded, null);
        assertEquals(200, whole.status);
        assertEquals("image/jpeg", whole.contentType);
        assertArrayEquals(bytes(photo, 0, 1000), whole.body);

        // A suffix range: the last 100 bytes of 1000 are bytes 900 to 999.
        Response tail = request("GET", encoded, "bytes=-100");
        assertEquals(206, tail.status);
        assertEquals("bytes 900-999/1000", tail.contentRange);
        assertArrayEquals(bytes(photo, 900, 1000), tail.body);

        // An open range runs to the end of the file: 990 to 999, which is 10 bytes.
        Response open = request("GET", encoded, "bytes=990-");
        assertEquals(206, open.status);
        assertArrayEquals(bytes(photo, 990, 1000), open.body);

        // A start equal to the file size lies past the last byte (999), so the range cannot be met
        // and the status is 416.
        assertEquals(416, request("GET", encoded, "bytes=1000-").status);
        assertEquals(404, request("GET", base + photo.getAbsolutePath() + ".missing.jpg", null).status);
    }
}
