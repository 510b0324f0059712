/*
 * Exercises the IPTV screens against a com.sun HttpServer on loopback that serves playlist text.
 * AddIPTVActivity saves links entered in its add dialog and lists them; ListIPTVActivity fetches a
 * link and lists its channels; a tapped channel hands its stream to CastMediaActivity. Each test
 * registers its playlists with serve, then combines addPlaylist, assertSavedLinks and channels.
 * The three controller fields let tearDown destroy whichever screens the test opened, newest
 * first.
 */
package com.belvarex.smartcast.casttv.screenmirroring.media;

import static com.belvarex.smartcast.casttv.screenmirroring.media.MediaTestSupport.rowTitles;
import static com.belvarex.smartcast.casttv.screenmirroring.media.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.AddIPTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.ListIPTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity;
import com.connectsdk.ManagerDataPlay;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** IPTV: a playlist link is saved and listed, and the playlist's channels are shown. */
@RunWith(RobolectricTestRunner.class)
public class IptvTest {
    /**
     * Bound to loopback on port 0, so the system picks a free port; serve reads the port back from
     * the bound address.
     */
    private HttpServer playlists;
    private ActivityController<AddIPTVActivity> addScreen;
    private ActivityController<ListIPTVActivity> listScreen;
    /**
     * Only the first test opens a cast screen; the field stays null otherwise, and tearDown skips
     * it.
     */
    private ActivityController<CastMediaActivity> castScreen;

    @Before
    public void startPlaylistServer() throws Exception {
        MediaTestSupport.reset();
        playlists = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        playlists.start();
    }

    @After
    public void tearDown() {
        if (castScreen != null) castScreen.pause().stop().destroy();
        if (listScreen != null) listScreen.pause().stop().destroy();
        if (addScreen != null) addScreen.pause().stop().destroy();
        playlists.stop(0);
        MediaTestSupport.reset();
    }

    private String serve(String path, String body) {
        // Every request to path gets the whole body with its exact length as Content-Length, and
        // closing the exchange ends the response.
        playlists.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        return "http://127.0.0.1:" + playlists.getAddress().getPort() + path;
    }

    /** Types the link into the add-playlist dialog and presses OK; returns the screen that opens. */
    private Intent addPlaylist(String link) {
        // The add button opens the dialog; ShadowDialog.getLatestDialog returns it, since it is
        // the most recent one shown.
        addScreen.get().findViewById(R.id.add_playlist).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_link)).setText(link);
        dialog.findViewById(R.id.btn_oke).performClick();
        // OK closes the dialog, and the screen starts the channel list for the link; that start is
        // returned.
        assertFalse(dialog.isShowing());
        // Each call takes one started intent off the activity's queue, so calls don't see each
        // other's intents.
        return shadowOf(addScreen.get()).getNextStartedActivity();
    }

    /** Waits until the screen's list of saved links shows the expected ones, in order. */
    private void assertSavedLinks(List<String> expected) {
        RecyclerView list = addScreen.get().findViewById(R.id.rcv_iptv);
        // The poll's result is ignored so that, on a timeout, the assertion below fails with the
        // actual list in its message.
        waitFor(() -> list.getAdapter() != null && rowTitles(list).equals(expected));
        assertEquals(expected, rowTitles(list));
    }

    /** Opens the channel list as the add screen does and waits until the loading dialog closes. */
    private RecyclerView channels(Intent intent) {
        // setup runs the full lifecycle, which starts the fetch of the playlist named in the
        // intent's data_iptv extra.
        listScreen = Robolectric.buildActivity(ListIPTVActivity.class, intent).setup();
        ListIPTVActivity screen = listScreen.get();
        // The loading dialog closes when the fetch ends, whether or not it succeeded, so the list
        // is complete after this wait.
        assertTrue(waitFor(() -> !screen.loadingDialog.isShowing()));
        return screen.findViewById(R.id.rcv_iptv_playlist);
    }

    private static String subtitleOfRow(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.media_subtitle)).getText().toString();
    }

    @Test
    public void savedPlaylistIsListedAndItsChannelsAreShown() throws Exception {
        String link = serve("/tv.m3u", "#EXTM3U\n"
                + "#EXTINF:-1 tvg-logo=\"http://127.0.0.1/n.png\" group-title=\"News\",News One\n"
                + "http://127.0.0.1/news.m3u8\n"
                + "#EXTINF:-1 group-title=\"Sport\",Sport Two\n"
                + "http://127.0.0.1/sport.m3u8\n");
        // From the app's home screen: its IPTV tile opens the playlist screen.
        ShadowEnvironment.addExternalDir("sdcard");
        // The home screen from a full setup; its IPTV tile only starts the add screen, which is
        // then built from that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_iptv).performClick();
        Intent iptv = shadowOf(main).getNextStartedActivity();
        assertEquals(AddIPTVActivity.class.getName(), iptv.getComponent().getClassName());
        addScreen = Robolectric.buildActivity(AddIPTVActivity.class, iptv).setup();

        Intent open = addPlaylist(link);
        assertEquals(ListIPTVActivity.class.getName(), open.getComponent().getClassName());
        // The playlist screen receives the link itself in data_iptv.
        assertEquals(link, open.getStringExtra("data_iptv"));
        assertSavedLinks(List.of(link));

        RecyclerView list = channels(open);
        assertEquals(List.of("News One", "Sport Two"), rowTitles(list));
        // A channel's subtitle is its group-title, here "Sport" for the second row.
        assertEquals("Sport", subtitleOfRow(list, 1));

        // With a TV connected, a channel opens the cast screen with its stream.
        MediaTestSupport.FakeTv tv = MediaTestSupport.FakeTv.connected();
        // Row 1 is "Sport Two"; with a TV connected, the tap starts the cast screen instead of a
        // TV search.
        list.getChildAt(1).performClick();
        Intent cast = shadowOf(listScreen.get()).getNextStartedActivity();
        assertEquals(CastMediaActivity.class.getName(), cast.getComponent().getClassName());
        // The stream is handed over through the process-wide ManagerDataPlay, not through the
        // intent.
        assertEquals("http://127.0.0.1/sport.m3u8", ManagerDataPlay.getInstance().pathCast);
        // The cast screen hands the TV the stream's own address as an HLS playlist.
        castScreen = Robolectric.buildActivity(CastMediaActivity.class, cast);
        // Set between build and setup, so that the cast screen's lifecycle uses a free port.
        castScreen.get().port = MediaTestSupport.freePort();
        castScreen.setup();
        // The TV's last request carries the stream's URL and the HLS MIME type, so the TV fetches
        // the playlist directly rather than through the phone.
        assertEquals("http://127.0.0.1/sport.m3u8", MediaTestSupport.url(tv.last()));
        assertEquals("application/x-mpegurl", MediaTestSupport.mime(tv.last()));
    }

    @Test
    public void addingALinkAgainMovesItToTheEndInsteadOfListingItTwice() {
        addScreen = Robolectric.buildActivity(AddIPTVActivity.class).setup();
        String first = "http://127.0.0.1:1/first.m3u";
        String second = "http://127.0.0.1:1/second.m3u";
        // Port 1 has no listener, but that doesn't matter here: the started channel lists are
        // never built, so nothing is fetched.
        addPlaylist(first);
        addPlaylist(second);
        assertSavedLinks(List.of(first, second));
        // Adding first again removes its earlier entry and appends it, turning [first, second]
        // into [second, first].
        addPlaylist(first);
        assertSavedLinks(List.of(second, first));

        // The list is kept: the screen opened again shows it.
        addScreen.pause().stop().destroy();
        // A new add screen reads the stored list, so the order survives destruction of the screen.
        addScreen = Robolectric.buildActivity(AddIPTVActivity.class).setup();
        assertSavedLinks(List.of(second, first));
    }

    @Test
    public void playlistParsingEdgesAndAPlaylistThatCannotBeFetched() throws Exception {
        // Covers a byte-order mark and a header with attributes, CRLF line ends and a blank line,
        // and commas inside a quoted group-title and inside a name. It also has an option line
        // between EXTINF and URL, a URL padded with spaces, an EXTINF with an empty name, a URL
        // with no EXTINF, and a final EXTINF with no URL.
        String link = serve("/edge.m3u", "\uFEFF#EXTM3U x-tvg-url=\"http://127.0.0.1/epg.xml\"\r\n"
                + "\r\n"
                + "#EXTINF:-1 tvg-logo=\"http://127.0.0.1/w.png\" group-title=\"News, World\",World, HD\r\n"
                + "#EXTVLCOPT:http-user-agent=Player\r\n"
                + "  http://127.0.0.1/world.m3u8  \r\n"
                + "#EXTINF:-1,\r\n"
                + "http://127.0.0.1/unnamed.ts\r\n"
                + "http://127.0.0.1/bare.ts\r\n"
                + "#EXTINF:-1,Dangling without a stream\r\n");
        RecyclerView list = channels(new Intent(ApplicationProvider.getApplicationContext(), ListIPTVActivity.class)
                .putExtra("data_iptv", link));
        // Three channels: the name is everything after the comma that follows the quoted
        // attributes; an empty name or a missing EXTINF falls back to the URL; the final EXTINF
        // without a URL is dropped.
        assertEquals(List.of("World, HD", "http://127.0.0.1/unnamed.ts", "http://127.0.0.1/bare.ts"), rowTitles(list));
        // The comma inside the quoted group-title stays part of it.
        assertEquals("News, World", subtitleOfRow(list, 0));
        // Destroyed here because channels overwrites listScreen, and tearDown only sees the newest
        // controller.
        listScreen.pause().stop().destroy();

        // Nothing listens there: the dialog still closes and the list is empty.
        String nowhere = "http://127.0.0.1:" + MediaTestSupport.freePort() + "/gone.m3u";
        // A freshly freed port, so the fetch fails with nothing listening.
        RecyclerView empty = channels(new Intent(ApplicationProvider.getApplicationContext(), ListIPTVActivity.class)
                .putExtra("data_iptv", nowhere));
        // The adapter is still set, with zero items, once the failed fetch ends.
        assertTrue(waitFor(() -> empty.getAdapter() != null));
        assertEquals(0, empty.getAdapter().getItemCount());
    }
}
