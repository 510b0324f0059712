/*
 * Exercises casting end to end under Robolectric, with every network step going to TV servers
 * started on loopback. Each test starts StandInTvs and lets SearchTVActivity discover them through
 * the process-wide DiscoveryManager, then taps a TV by name. It then seeds the media store with
 * one file and taps it in MediaFirstActivity to reach CastMediaActivity. Assertions poll with
 * waitFor, because discovery, connection and playback all finish asynchronously; they read what
 * the TVs logged in tvs.lines and the state of their Media objects. setUp must point
 * SessionStore.ecpPort and the search port at these servers before any screen opens, and tearDown
 * restores both, since they outlive the test. Every screen is opened through open so that tearDown
 * can close it.
 */
package com.belvarex.smartcast.casttv.screenmirroring.media;

import static com.belvarex.smartcast.casttv.screenmirroring.media.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.datastore.preferences.protobuf.j1_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.session.SessionStore;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.media.MediaFirstActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.remotecontrol.RemoteActivity;
import com.connectsdk.TVConnectController;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import tvstandin.Media;
import tvstandin.StandInTvs;

/** Casting from the app's screens to the stand-in TVs (free ports), found and connected on the search screen. */
@RunWith(RobolectricTestRunner.class)
public class CastToTvTest {
    /**
     * Created fresh for each test; its Roku and SSDP ports are handed to the app in setUp, and it
     * is closed last in tearDown.
     */
    private StandInTvs tvs;
    /**
     * Every controller built by open, in opening order; tearDown closes them all, and the DLNA
     * test removes the last one itself so that it is not destroyed twice.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MediaTestSupport.reset();
        MediaTestSupport.wifiOnLoopback();
        tvs = StandInTvs.start(true);
        // A static setting read by the app, so it is set back to 8060 in tearDown for the next
        // test class.
        SessionStore.ecpPort = tvs.roku.port();
        // Aims discovery at the servers' SSDP port and drops devices that earlier tests found.
        forgetTvs(tvs.ssdpPort());
    }

    /** Stops the (process-wide) search, forgets what it found and points it at port. */
    private static void forgetTvs(int port) throws Exception {
        // The manager is a singleton shared by all tests, so an earlier test's devices would
        // otherwise stay in its private found map and be listed again; reflection is needed
        // because the field is not public.
        DiscoveryManager manager = DiscoveryManager.getInstance();
        // Stopped first so that no running search adds to the map while it is cleared or keeps
        // using the old port.
        manager.stop();
        Field found = DiscoveryManager.class.getDeclaredField("found");
        found.setAccessible(true);
        ((Map<?, ?>) found.get(manager)).clear();
        manager.searchPort = port;
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            // The search screen is a listener on the singleton manager; if it were not removed,
            // the next test's discoveries would be delivered to this destroyed activity.
            if (screen.get() instanceof SearchTVActivity) DiscoveryManager.getInstance().removeListener((SearchTVActivity) screen.get());
            screen.pause().stop().destroy();
        }
        // Restores the process-wide search port to 1900 and ECP to 8060, the values used outside
        // these tests.
        forgetTvs(1900);
        SessionStore.ecpPort = 8060;
        MediaTestSupport.reset();
        tvs.close();
    }

    /**
     * Builds the activity, records it for tearDown and only then runs setup, so that fields can be
     * set before onCreate runs.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        // The cast screen serves the picked file over HTTP on port (the tests build the fetched
        // URL from it), so a free port is chosen before setup starts the screen.
        if (controller.get() instanceof CastMediaActivity) {
            try {
                ((CastMediaActivity) controller.get()).port = MediaTestSupport.freePort();
            } catch (java.io.IOException e) {
                // freePort throws a checked IOException; wrapping it lets open and its callers
                // skip a throws clause.
                throw new AssertionError(e);
            }
        }
        return controller.setup().get();
    }

    /** Picks the TV named name on the search screen; answers the device the app then holds. */
    private ConnectableDevice connect(String name) {
        // Opening the search screen starts discovery against the port set in setUp.
        SearchTVActivity search = open(SearchTVActivity.class, new Intent(ApplicationProvider.getApplicationContext(), SearchTVActivity.class));
        RecyclerView list = search.findViewById(R.id.rcv_list_device);
        // A one-element array, because the lambda cannot assign a local variable; it carries the
        // matching row out of the poll.
        View[] row = new View[1];
        assertTrue(name + " is listed", waitFor(() -> {
            List<String> names = MediaTestSupport.rowTitles(list, R.id.tv_device_name);
            // Relies on the row titles being in the same order as the list's child views, so the
            // title's index picks the child to tap.
            row[0] = names.contains(name) ? list.getChildAt(names.indexOf(name)) : null;
            return row[0] != null;
        }));
        row[0].performClick();
        // The tap starts connecting asynchronously; only once TVConnectController holds a device
        // is the connection usable by later screens.
        assertTrue(waitFor(() -> TVConnectController.getInstance().getConnectableDevice() != null));
        return TVConnectController.getInstance().getConnectableDevice();
    }

    /** Puts a file among the phone's photos or videos and taps it in the picker; answers the cast screen. */
    private CastMediaActivity castFromPicker(String mediaType, String name, byte[] content) throws Exception {
        // The file is really written, so the cast screen has bytes to serve and the TV's fetch can
        // report their length.
        File file = new File(ApplicationProvider.getApplicationContext().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        MediaPickerTest.FakeMediaStore store = new MediaPickerTest.FakeMediaStore();
        // "Photo" selects the images collection; any other type uses videos. The collection holds
        // only this file, so it is the grid's first row.
        store.collections.put(mediaType.equals("Photo") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, List.of(file.getAbsolutePath()));
        // Replaces the MediaStore provider the picker queries with this one-file store.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        MediaFirstActivity picker = open(MediaFirstActivity.class, new Intent(ApplicationProvider.getApplicationContext(),
                MediaFirstActivity.class).putExtra("media_type", mediaType));
        View[] row = new View[1];
        assertTrue(waitFor(() -> {
            for (androidx.fragment.app.Fragment tab : picker.getSupportFragmentManager().getFragments()) {
                if (tab instanceof kf.MediaAllFragment && tab.getView() != null) {
                    RecyclerView grid = tab.getView().findViewById(R.id.media_list);
                    // The grid gets no layout pass of its own here, so it is measured and laid out
                    // at 480 by 2000 px to create child rows; before that getChildAt(0) is null.
                    grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                    grid.layout(0, 0, 480, 2000);
                    row[0] = grid.getChildAt(0);
                }
            }
            return row[0] != null;
        }));
        row[0].performClick();
        // The picker's tap starts the cast screen; its recorded intent is opened through open, so
        // the screen gets a free port.
        return open(CastMediaActivity.class, shadowOf(picker).getNextStartedActivity());
    }

    /** An MP4 movie header of 100 s, which the TV reads the duration from. */
    private static byte[] movie() {
        // 64 bytes in all, the size the DLNA TV reports having fetched.
        return ByteBuffer.allocate(64).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(100_000).array();
    }

    @Test
    public void aVideoPickedOnThePhonePlaysOnTheDlnaTvAndTheCastScreenDrivesIt() throws Exception {
        connect("Media Renderer");
        CastMediaActivity cast = castFromPicker("Video", "trip #2.mp4", movie());
        Media media = tvs.renderer.media;
        // The URL the TV should fetch: the cast port followed by the file's path, with the space
        // escaped as %20 and the hash as %23, so "trip #2.mp4" is requested as "trip%20%232.mp4".
        String url = "http://127.0.0.1:" + cast.port + new File(cast.getExternalFilesDir(null), "trip%20%232.mp4").getAbsolutePath();
        assertTrue(waitFor(() -> tvs.lines.contains("DLNA fetched " + url + " HTTP 200 video/mp4, 64 bytes")));
        assertEquals(url, media.url);
        // The title is the file name without its extension.
        assertEquals("trip #2", media.title);
        assertTrue(waitFor(() -> media.state().equals(Media.PLAYING)));
        // The duration the TV tells is the cast screen's.
        assertTrue(waitFor(() -> ((TextView) cast.findViewById(R.id.textview_duration)).getText().toString().equals("1:40")));

        cast.findViewById(R.id.rlt_play_pause_media_player).performClick();
        assertTrue(waitFor(() -> media.state().equals(Media.PAUSED)));
        // Read only once the TV reports PAUSED, so playback no longer moves the position.
        long paused = media.position();
        // The 15 s step starts from the position that the screen last read from the TV (whole seconds).
        assertTrue(waitFor(() -> cast.seekBar.getProgress() >= paused - 1000));
        cast.findViewById(R.id.rlt_next_media_player).performClick();
        // The next button steps forward 15 s; 14 000 ms leaves room for the position the screen
        // read being truncated to whole seconds.
        assertTrue(waitFor(() -> media.position() >= paused + 14_000));
        cast.findViewById(R.id.rlt_play_pause_media_player).performClick();
        assertTrue(waitFor(() -> media.state().equals(Media.PLAYING)));

        cast.findViewById(R.id.rlt_volume_up_media_player).performClick();
        // The TV holds volume as 0 to 100, the controller as a fraction; for example 0.5 becomes
        // 50 after multiplying by 100 and rounding.
        assertTrue(waitFor(() -> tvs.renderer.volume == Math.round(TVConnectController.getInstance().volume * 100)));
        cast.findViewById(R.id.ll_mute).performClick();
        assertTrue(waitFor(() -> tvs.renderer.muted));

        // Closed, the screen stops asking the TV for the position.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        // The short wait lets a position request already in flight be logged before counting; the
        // 2.2 s that follow would show any further requests if polling still ran.
        Thread.sleep(300);
        long asked = tvs.lines.stream().filter(line -> line.startsWith("DLNA GetPositionInfo")).count();
        Thread.sleep(2200);
        assertEquals(asked, tvs.lines.stream().filter(line -> line.startsWith("DLNA GetPositionInfo")).count());
    }

    @Test
    public void aPhotoCastToTheRokuReachesItAndSoDoesItsPowerKey() throws Exception {
        assertTrue(j1_2.e(connect("Living Room Roku")));
        // A three-byte photo, so the fetch log line below must read 3 bytes.
        CastMediaActivity cast = castFromPicker("Photo", "beach day.jpg", new byte[]{1, 2, 3});
        // As in the DLNA test, the file's path is URL-escaped: "beach day.jpg" is requested as
        // "beach%20day.jpg".
        String url = "http://127.0.0.1:" + cast.port + new File(cast.getExternalFilesDir(null), "beach%20day.jpg").getAbsolutePath();
        assertTrue(waitFor(() -> tvs.lines.contains("Roku fetched " + url + " HTTP 200 image/jpeg, 3 bytes")));
        assertEquals("image/jpeg", tvs.roku.media.type);

        // Opened after casting, so the remote works on the Roku that is still connected.
        RemoteActivity remote = open(RemoteActivity.class, new Intent(ApplicationProvider.getApplicationContext(), RemoteActivity.class));
        remote.findViewById(R.id.roku_power).performClick();
        // The power key turns the Roku's screen off.
        assertTrue(waitFor(() -> !tvs.roku.screen.power));
    }

    @Test
    public void aVideoCastToTheRokuPausesAndPlaysFromTheCastScreen() throws Exception {
        connect("Living Room Roku");
        CastMediaActivity cast = castFromPicker("Video", "trip.mp4", movie());
        Media media = tvs.roku.media;
        // Also waits for the cast screen's dialog to close, so the play/pause tap below reaches a
        // screen that has finished starting playback.
        assertTrue(waitFor(() -> media.state().equals(Media.PLAYING) && !cast.dialog.isShowing()));
        cast.findViewById(R.id.rlt_play_pause_media_player).performClick();
        assertTrue(waitFor(() -> media.state().equals(Media.PAUSED)));
        // The Roku pauses on the same Play keypress that later resumes it; the log line records
        // the media state after that keypress.
        assertTrue(tvs.lines.stream().anyMatch(line -> line.startsWith("Roku keypress Play ") && line.endsWith("media " + Media.PAUSED + "]")));
        cast.findViewById(R.id.rlt_play_pause_media_player).performClick();
        assertTrue(waitFor(() -> media.state().equals(Media.PLAYING)));
    }

    @Test
    public void aCastToTheFireTvEndsInTheCastScreensFailure() throws Exception {
        connect("Fire TV Stick 4K");
        CastMediaActivity cast = castFromPicker("Video", "trip.mp4", movie());
        // Only the cast screen's dialog closing is asserted: the cast ends without leaving the
        // screen stuck in loading.
        assertTrue(waitFor(() -> !cast.dialog.isShowing()));
    }
}
