/*
 * Shows a photo or video screen with two tabs, chosen by the "media_type" intent extra, plus a top
 * bar with back, premium and cast buttons and a banner ad. initViews reads the extra, logs the
 * screen view, wires the buttons and builds the pager and its tab titles. onResume refreshes the
 * cast icon and rebuilds the banner each time the screen comes back. loadMedia starts a background
 * loader that matches the media type; the photo and video callbacks replace mediaItems with what
 * was loaded. The cast button either offers to disconnect the current TV or opens TV search.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.media;

import af.AudioLoadTask;
import af.PhotoLoadTask;
import af.VideoLoadTask;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import base.BaseActivity;

import callbacks.MediaListListener;
import callbacks.MediaLoadEmptyCallback;

import app.dialog.DisconnectDialog;

import com.connectsdk.TVConnectController;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub.IAPActivity;

import util.AdSettings;

import ff.MediaItem;

import java.util.ArrayList;

import kf.MediaPagerAdapter;

import analytics.Analytics;

import ads.loader.AdManager;

public class MediaFirstActivity extends BaseActivity
implements View.OnClickListener{

    public static final int INITIAL_TAB = 0 ;
    /**
     * Stays null until a photo or video load returns at least one item.
     */
    public ArrayList<MediaItem> mediaItems;

    public TextView titleText;
    public View dividerLine;
    public ViewPager2 viewPager;
    /**
     * Compared case-insensitively with "Photo", "Video" and "Audio". initViews replaces this empty
     * default with the intent extra.
     */
    public String mediaType = "";
    /**
     * Written by AlbumSelectionListener, which stores a copy of the chosen album list here while a
     * TV is connected.
     */
    public ArrayList albums;
    /**
     * Each title array has two entries, read by tab position: index 0 is the all-items title and
     * index 1 the album title.
     */
    public String[] photoTabTitles;
    public String[] videoTabTitles;

    public ImageView backButton;
    public ImageView premiumButton;
    public ImageView castButton;

    /**
     * Reused for the single view event that initViews logs, with the "screen" key set to "photo"
     * or "video".
     */
    public final Bundle trackingBundle = new Bundle();

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_media;
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. initViews registers this activity as the listener
        // for all three buttons.
        switch (v.getId()) {
            case R.id.imv_back:
                closeScreen();
                return;
            case R.id.cast_premium:
                openActivity(IAPActivity.class);
                return;
            case R.id.cast_connect:
                // With a TV connected the disconnect dialog is shown; with none, the user is sent
                // to search for one.
                if(TVConnectController.getInstance().isConnected()){
                    DisconnectDialog disconnectDialog = new DisconnectDialog(this,
                            TVConnectController.getInstance().getDeviveName());
                    disconnectDialog.listener = new DisconnectDialog.DisconnectListener() {
                        @Override
                        public void disconnect() {
                            TVConnectController.getInstance().disconnect();
                            if(disconnectDialog.isShowing()){
                                disconnectDialog.dismiss();
                            }
                            // The icon is set from a fresh isConnected query after disconnect, not
                            // assumed to show the disconnected state.
                            if(castButton != null){
                                if(TVConnectController.getInstance().isConnected()){
                                    castButton.setImageResource(R.drawable.ic_cast_connected);
                                } else {
                                    castButton.setImageResource(R.drawable.ic_cast_not_connect);
                                }
                            }
                        }

                        @Override
                        public void cancel() {
                            if(disconnectDialog.isShowing()){
                                disconnectDialog.dismiss();
                            }
                        }
                    };
                    disconnectDialog.show();
                }else {
                    SearchTVActivity.launch(this);
                }
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so the icon matches the controller's state after returning
        // from other screens, such as TV search.
        if(castButton != null){
            if(TVConnectController.getInstance().isConnected()){
                castButton.setImageResource(R.drawable.ic_cast_connected);
            } else {
                castButton.setImageResource(R.drawable.ic_cast_not_connect);
            }
        }
        // Hides the premium button on every resume. premiumButton must already be assigned by
        // initViews, because it is not null-checked here.
        premiumButton.setVisibility(View.GONE);
        FrameLayout frBanner = findViewById(R.id.fr_banner);

        View viewBanner =
                LayoutInflater.from(MediaFirstActivity.this).inflate(
                        R.layout.layout_banner_control, null);
        // Clearing the container first keeps a single banner layout even though onResume runs on
        // every return to this screen.
        frBanner.removeAllViews();
        frBanner.addView(viewBanner);
        AdManager.loadCollapsibleBannerAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", frBanner,
                dividerLine, AdSettings.get());

    }

    @Override
    public void loadMedia(){
        // Picks a loader by media type. Any other value, including an empty string, starts
        // nothing.
        if (mediaType.equalsIgnoreCase("Photo")) {
            PhotoLoadTask imageLoadTask = new PhotoLoadTask(this, new MediaListListener() {
                @Override
                public void onMediaLoaded(ArrayList<MediaItem> mediaItems) {
                    // An empty result keeps the previous list. A non-empty one replaces it with a
                    // new list holding the loaded items.
                    if(mediaItems.size() > 0){
                        MediaFirstActivity.this.mediaItems = new ArrayList<>();
                        MediaFirstActivity.this.mediaItems.addAll(mediaItems);
                    }
                }

                @Override
                public void onMediaLoadFailed() {

                }
            });
            imageLoadTask.execute();
        } else  if (mediaType.equalsIgnoreCase("Video")) {
            VideoLoadTask videoLoadTask = new VideoLoadTask(this, new MediaListListener() {
                @Override
                public void onMediaLoaded(ArrayList<MediaItem> mediaItems) {
                    if(mediaItems.size() > 0){
                        MediaFirstActivity.this.mediaItems = new ArrayList<>();
                        MediaFirstActivity.this.mediaItems.addAll(mediaItems);
                    }
                }

                @Override
                public void onMediaLoadFailed() {

                }
            });
            videoLoadTask.execute();
        } else if (mediaType.equalsIgnoreCase("Audio")) {
            // The callback overrides nothing, so no audio results are stored on this activity.
            AudioLoadTask audioLoadTask = new AudioLoadTask(this, new MediaLoadEmptyCallback() {
            });
            audioLoadTask.execute();
        }
    }

    /**
     * Attaches a MediaPagerAdapter to the pager and binds the tab layout to it. It must run after
     * viewPager is found and after mediaType and both title arrays are set, because the tab
     * strategy reads them.
     */
    private void loadViewPager() {
        MediaPagerAdapter mediaPagerAdapter = new MediaPagerAdapter(this);
        viewPager.setAdapter(mediaPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        // Only "Photo" gets the photo titles; every other type gets the video
                        // titles. For example, position 1 with "Photo" shows txt_album_photo.
                        if (mediaType.equalsIgnoreCase("Photo")) {
                            tab.setText(photoTabTitles[position]);
                        } else {
                            tab.setText(videoTabTitles[position]);
                        }

                    }
                }).attach();
    }

    @Override
    public void initViews(){
        photoTabTitles = new String[]{
                getResources().getString(R.string.txt_all_photo),
                getResources().getString(R.string.txt_album_photo)};
        videoTabTitles = new String[]{
                getString(R.string.txt_all_video),
                getString(R.string.txt_album_video)};

        // The extra must be present, since mediaType is dereferenced right after this through
        // equalsIgnoreCase.
        mediaType = getIntent().getStringExtra("media_type");

        backButton = findViewById(R.id.imv_back);
        premiumButton = findViewById(R.id.cast_premium);
        castButton = findViewById(R.id.cast_connect);
        titleText = findViewById(R.id.tv_title);
        dividerLine = findViewById(R.id.view_line);

        // Any type other than Photo is logged as a video view.
        if (mediaType.equalsIgnoreCase("Photo")) {
            trackingBundle.putString("screen", "photo");
            Analytics.getInstance().logEvent(trackingBundle, "view_photo");
        } else {
            trackingBundle.putString("screen", "video");
            Analytics.getInstance().logEvent(trackingBundle, "view_video");
        }
        viewPager = findViewById(R.id.view_pager);
        // viewPager is found on the line above because loadViewPager sets its adapter directly.
        loadViewPager();

        titleText.setText(mediaType);
        premiumButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        castButton.setOnClickListener(this);
        // Same icon choice as onResume, so the first draw shows the correct connection state.
        if(TVConnectController.getInstance().isConnected()){
            castButton.setImageResource(R.drawable.ic_cast_connected);
        } else {
            castButton.setImageResource(R.drawable.ic_cast_not_connect);
        }
    }
}
