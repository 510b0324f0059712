/*
 * Robolectric tests of the in-app browser for video sites. The test stands in for the page: it
 * feeds the screen's WebViewClient visited-history updates and intercepted request URLs, clicks
 * cast, then checks which activity starts and what ManagerDataPlay holds. With a FakeTv connected,
 * it also builds the cast screen from the click's intent and checks that the exact stream and its
 * MIME type reach the TV's player. reset runs before and after each test, so no TV or hand-off
 * survives.
 */
package com.belvarex.smartcast.casttv.screenmirroring.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.media.MediaTestSupport.FakeTv;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.youtube_browser.YoutubeWebsScreenActivity;
import com.connectsdk.ManagerDataPlay;
import com.connectsdk.core.MediaInfo;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The YouTube/Vimeo browser. Robolectric's WebView loads no page, so the test plays the page's part: it hands
 * the screen's WebView client the requests that a playing page makes, as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubeBrowserTest {
    /**
     * A request whose query carries mime=video%2Fmp4; the first test expects video/mp4 as the type
     * handed to the TV.
     */
    private static final String STREAM = "https://rr1.googlevideo.com/videoplayback?id=abc&itag=18&mime=video%2Fmp4";

    private ActivityController<YoutubeWebsScreenActivity> browser;
    private ActivityController<CastMediaActivity> castScreen;

    @Before
    public void setUp() {
        MediaTestSupport.reset();
    }

    @After
    public void tearDown() {
        if (castScreen != null) castScreen.pause().stop().destroy();
        if (browser != null) browser.pause().stop().destroy();
        MediaTestSupport.reset();
    }

    /** The page fetches this address (on the WebView's own thread in a real WebView). */
    private static void pageRequests(YoutubeWebsScreenActivity screen, String url) {
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        // A minimal request for the interceptor: only the URL varies, and it is a non-main-frame
        // GET with no headers. The client's return value is ignored.
        client.shouldInterceptRequest(screen.webView, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    /** The user goes to another page of the site. */
    private static void pageVisits(YoutubeWebsScreenActivity screen, String url) {
        screen.webView.loadUrl(url);
        // loadUrl only records the address in the shadow. doUpdateVisitedHistory is called by hand
        // because Robolectric's WebView never calls the client itself.
        shadowOf(screen.webView).getWebViewClient().doUpdateVisitedHistory(screen.webView, url, false);
    }

    private YoutubeWebsScreenActivity open() {
        browser = Robolectric.buildActivity(YoutubeWebsScreenActivity.class).setup();
        return browser.get();
    }

    private Intent clickCast(YoutubeWebsScreenActivity screen) {
        screen.findViewById(R.id.media_browser_cast).performClick();
        // Null when the click started no activity, which the second test relies on.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theStreamThePagePlaysIsWhatCastSendsToTheTv() throws Exception {
        YoutubeWebsScreenActivity screen = open();
        // The browser opens on the mobile YouTube home page.
        assertEquals("https://m.youtube.com", shadowOf(screen.webView).getLastLoadedUrl());
        FakeTv tv = FakeTv.connected();
        pageVisits(screen, "https://m.youtube.com/watch?v=abc");
        // Of the script, stream and thumbnail requests, only STREAM becomes pathCast. The
        // thumbnail at i.ytimg.com is handed off as img.youtube.com with the same path.
        pageRequests(screen, "https://m.youtube.com/s/player/base.js");
        pageRequests(screen, STREAM);
        pageRequests(screen, "https://i.ytimg.com/vi/abc/hqdefault.jpg");

        Intent cast = clickCast(screen);
        assertEquals(CastMediaActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals("YOUTUBE_ONLINE", ManagerDataPlay.getInstance().typeCast);
        assertEquals(STREAM, ManagerDataPlay.getInstance().pathCast);
        assertEquals("https://img.youtube.com/vi/abc/hqdefault.jpg", ManagerDataPlay.getInstance().thumbCast);

        // Built from the click's intent. The port is set before setup so the cast screen's server
        // binds a free one.
        castScreen = Robolectric.buildActivity(CastMediaActivity.class, cast);
        castScreen.get().port = MediaTestSupport.freePort();
        castScreen.setup();
        // By the time setup returns, the fake player has been handed the stream, with its URL
        // unchanged and its type taken from the query.
        MediaInfo played = tv.last();
        assertEquals(STREAM, MediaTestSupport.url(played));
        assertEquals("video/mp4", MediaTestSupport.mime(played));
    }

    @Test
    public void castWithoutTvWithoutStreamAndAfterLeavingTheVideo() {
        YoutubeWebsScreenActivity screen = open();
        pageVisits(screen, "https://m.youtube.com/watch?v=abc");
        pageRequests(screen, STREAM);

        // No TV: the TV search opens.
        assertEquals(SearchTVActivity.class.getName(), clickCast(screen).getComponent().getClassName());

        FakeTv.connected();
        // Another page plays nothing yet: nothing to cast, the user is told so.
        pageVisits(screen, "https://m.youtube.com/watch?v=def");
        // After moving to another video, the earlier stream no longer counts. A URL with clip.mp4
        // only in its query is not a stream either, so the click starts nothing and shows
        // NoResourceDialog.
        pageRequests(screen, "https://m.youtube.com/api/stats?ref=clip.mp4");
        assertNull(clickCast(screen));
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.dialog.NoResourceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A plain video file (as Vimeo pages fetch) is a stream too.
        pageRequests(screen, "https://vod.example.org/video/123.MP4?range=0");
        assertEquals(CastMediaActivity.class.getName(), clickCast(screen).getComponent().getClassName());
        assertEquals("https://vod.example.org/video/123.MP4?range=0", ManagerDataPlay.getInstance().pathCast);
    }
}
