/*
 * Wraps a WebView on YouTube or Vimeo and catches the stream URL of the video the page plays.
 * BrowserClient records that URL from the page's requests and forgets it when the page changes or
 * a requested reload starts. castVideo checks the TV link, then the caught URL, and fills
 * ManagerDataPlay before opening CastMediaActivity. videoUrl is written on WebView's request
 * thread and read on the UI thread, hence volatile.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.youtube_browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.connectsdk.ManagerDataPlay;
import com.connectsdk.TVConnectController;

import java.util.Locale;

import app.callback.RefreshCallback;
import app.dialog.ExitBrowserDialog;
import app.dialog.NoResourceDialog;
import base.BaseActivity;

/**
 * Web browser on YouTube, or on Vimeo when the extra browser_type is "vimeo". While the user
 * plays a video in the page, the address of the video stream the page fetches is kept; "Cast"
 * sends that stream to the TV (type YOUTUBE_ONLINE) when a TV is connected, opens the TV search
 * when none is, and shows NoResourceDialog when the page has played no video yet. Back goes back
 * in the page history, and on the first page asks before leaving (ExitBrowserDialog).
 */
public class YoutubeWebsScreenActivity extends BaseActivity {
    /** Set by NoResourceDialog before it reloads the page; the reload then starts a fresh search. */
    public static Boolean isReloading = Boolean.FALSE;

    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public String browserType;
    /** Stream address of the video the page last fetched, or null. */
    public volatile String videoUrl;
    /**
     * The last URL in the page history. A change of it clears videoUrl.
     */
    public String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_activity_web_browser);
        webView = findViewById(R.id.media_browser_web);
        progressBar = findViewById(R.id.media_browser_progress);
        titleView = findViewById(R.id.media_browser_title);
        findViewById(R.id.media_browser_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.media_browser_cast).setOnClickListener(v -> castVideo());

        browserType = getIntent().getStringExtra("browser_type");
        // Compared ignoring case; a missing extra means YouTube.
        boolean vimeo = "vimeo".equalsIgnoreCase(browserType);
        titleView.setText(vimeo ? "Vimeo" : "YouTube");

        // The sites' players need JavaScript and DOM storage to play video, and playing is what
        // exposes a stream URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new BrowserClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100, the end of loading.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(vimeo ? "https://vimeo.com" : "https://m.youtube.com");
    }

    public void castVideo() {
        // Checked first, so with no TV the search opens even if a video has been caught.
        if (!TVConnectController.getInstance().isConnected()) {
            SearchTVActivity.launch(this);
            return;
        }
        // Copied once because the request thread may change the field at any time.
        String url = videoUrl;
        if (url == null) {
            new NoResourceDialog(this, new RefreshCallback(this)).show();
            return;
        }
        ManagerDataPlay.getInstance().typeCast = "YOUTUBE_ONLINE";
        ManagerDataPlay.getInstance().titleCast = webView.getTitle();
        ManagerDataPlay.getInstance().pathCast = url;
        ManagerDataPlay.getInstance().thumbCast = thumbnailUrl(webView.getUrl());
        // Casting starts from the beginning, whatever the position in the page.
        ManagerDataPlay.getInstance().currentPosCast = 0;
        startActivity(new Intent(this, CastMediaActivity.class));
    }

    /** The YouTube still of a watch page (…?v=<id>), or "" for any other page. */
    public static String thumbnailUrl(String page) {
        if (page == null || !page.contains("youtube.com")) {
            return "";
        }
        String id = Uri.parse(page).getQueryParameter("v");
        return id == null ? "" : "https://img.youtube.com/vi/" + id + "/hqdefault.jpg";
    }

    /** True for a request that fetches a video stream rather than a page, script or image. */
    public static boolean isVideoStream(String url) {
        String lower = url.toLowerCase(Locale.ROOT);
        int query = lower.indexOf('?');
        // The query is cut off before the extension test, so "clip.mp4?token=1" matches. The
        // googlevideo test runs on the whole URL.
        String path = query >= 0 ? lower.substring(0, query) : lower;
        return lower.contains("googlevideo.com/videoplayback") || path.endsWith(".mp4")
                || path.endsWith(".m3u8") || path.endsWith(".webm");
    }

    @Override
    public void onBackPressed() {
        // History comes first; the exit dialog appears only on the first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        ExitBrowserDialog dialog = new ExitBrowserDialog(this);
        // The screen closes only when the dialog confirms.
        dialog.listener = this::finish;
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private final class BrowserClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The flag is used up by the first page start that follows, so later loads keep their
            // caught video.
            if (Boolean.TRUE.equals(isReloading)) {
                isReloading = Boolean.FALSE;
                videoUrl = null;
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Another page (also one the site switches to by script) plays another video.
            if (url != null && !url.equals(pageUrl)) {
                pageUrl = url;
                videoUrl = null;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Each matching request overwrites the last, so the newest stream fetched wins.
            // Returning null lets WebView load every request as usual.
            if (isVideoStream(url)) {
                videoUrl = url;
            }
            return null;
        }
    }
}
