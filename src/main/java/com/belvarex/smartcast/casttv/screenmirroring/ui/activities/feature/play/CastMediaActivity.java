/*
 * Drives the casting of one chosen media item to a connected TV and its remote controls. initData
 * reads the type, title, path, thumbnail and index stored in ManagerDataPlay, builds either the
 * photo pager with its thumbnail strip or the video panel, and calls castMedia, which routes by
 * type string to castToTv or castAudio. castToTv serves local files through a CastServer at the
 * phone's Wi-Fi address, then hands the resulting URL to the device's Connect SDK MediaPlayer, or,
 * when TVConnectController.isConnectWeb is set, to the WebSocketHub client or SessionStore. Once a
 * launch result arrives through onMediaLaunched, a one-second Timer polls position and duration
 * into the seek bar and labels. onClick maps each button to seeking, pausing, volume, list
 * stepping or a photo slideshow, choosing the web socket, Roku keypress or Connect SDK path.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.datastore.preferences.protobuf.j1_2;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;
import bg.QuickListAdapter;

import app.dialog.CastingDialog;
import app.dialog.DisconnectDialog;
import app.dialog.FeedbackDialog;

import com.bumptech.glide.RequestBuilder;
import com.connectsdk.ManagerDataPlay;
import com.connectsdk.TVConnectController;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.SubtitleInfo;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.PlaylistControl;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.utils.RokuRequestTypes;
import com.connectsdk.utils.RxRequestTask;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaku.core.JakuRequest;
import com.jaku.core.KeypressKeyValues;
import com.jaku.request.KeypressRequest;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.driver.GoogleDriveItem;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.remotecontrol.RemoteActivity;
import com.wonshinhyo.dragrecyclerview.DragRecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import eg.CastServer;
import eg.CastStatus;

import events.ConnectEvent;
import ff.MediaItem;
import ff.PhotoItem;

import app.session.SessionStore;

import io.reactivex.schedulers.Schedulers;
import jf.WebSocketHub;
import prefs.AppContextHolder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import analytics.Analytics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lf.ActivityLaunchListener;
import lf.AdapterRefreshListener;
import lf.BottomSheetActionListener;
import lf.DriveItemPageListener;
import lf.DriveSlideAdapter;
import lf.EmptyShowListener;
import lf.HideLoadingRetryRunnable;
import lf.HideLoadingRunnable;
import lf.HideLoadingSafeRunnable;
import lf.IgnoreResultConsumer;
import lf.MediaLaunchListener;
import lf.MediaPageChangeListener;
import lf.MediaSlideAdapter;
import lf.PhotoPageChangeListener;
import lf.PhotoSlideAdapter;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CastMediaActivity extends BaseActivity implements View.OnClickListener {
    public ImageView iconCast;
    public TextView tvName;
    public TextView tvTime;
    public TextView duration_text;
    public TextView position_text;
    public SeekBar seekBar;
    public RelativeLayout play_pause;
    public RelativeLayout stop_image;
    public RelativeLayout next_media;
    public RelativeLayout prev_media;
    public LinearLayout volume_up;
    public LinearLayout volume_down;
    public LinearLayout mute;
    public RelativeLayout back;
    public RelativeLayout next;
    public LinearLayout ll_show_list;
    public LinearLayout ll_stopVideo;
    public ImageView rlt_pause;
    public ImageView imv_pause;
    public ImageView btn_back;
    public LinearLayout llRemote;
    public RecyclerView rcvImage;
    public ImageView btn_premium;
    public ImageView image_view;
    /**
     * Local record of the mute state. Each mute press that reaches a working path flips it, and
     * the Connect SDK path sends the new value to setMute.
     */
    public boolean muted = false;
    /**
     * Degrees of the rotate button's cycle. Each press adds 90, and 270 goes back to 0, so the
     * values run 0, 90, 180, 270, 0.
     */
    public float rotation = 0;

    public ScrollView sl_photo;
    public ScrollView sl_video;

    /**
     * Slideshow countdown. Its onFinish restarts it, so it repeats until the pause toggle,
     * onBackPressed or onDestroy cancels it.
     */
    public CountDownTimer timer;
    public TextView tvTitle;
    public ViewPager pagerPhoto;
    /**
     * Loading dialog shown by initData. The web branches of castToTv and the hide-loading
     * runnables close it.
     */
    public CastingDialog dialog;
    /**
     * True while the photo slideshow timer runs. It decides whether the play/pause button starts
     * or stops the slideshow.
     */
    public boolean slideshowRunning = false;
    public RelativeLayout ll_switch_next, ll_switch_prev, ll_switch_play;
    public RelativeLayout rl_rotate;

    /**
     * Session returned by the latest MediaPlayer launch. initData closes it with a null listener
     * and clears it before a new cast.
     */
    public LaunchSession launchSession;

    /**
     * Media length in milliseconds from durationCallback. -1 means unknown, and while the value is
     * zero or less each polling tick asks the device again.
     */
    public long duration = -1;
    public Timer positionTimer;
    /**
     * One second, converted from TimeUnit so the polling period stays in milliseconds.
     */
    public final int positionIntervalMs = (int) TimeUnit.SECONDS.toMillis(1);

    public MediaControl mediaControl;
    public PlaylistControl playlistControl;

    /**
     * Title of the item playing when the quick list was opened. syncMediaIndex looks the index up
     * again by this title.
     */
    public String currentTitle = "";

    /**
     * Type string from ManagerDataPlay, such as PHOTO_OFFLINE, VIDEO_OFFLINE, AUDIO_OFFLINE,
     * YOUTUBE_ONLINE, PHOTO_ONLINE, IMAGE_DRIVER or IPTV. Nearly every handler branches on it,
     * mostly ignoring case.
     */
    public String castType;
    /**
     * Set by castMedia: 0 for photos, 1 for audio, 2 for offline video and YouTube, 3 for IPTV. A
     * value of 0 makes seek and play/pause show the not-supported toast.
     */
    public int mediaType;
    public QuickListAdapter quickListAdapter;

    /**
     * Play state for the Connect SDK path. It starts false and is toggled by the play/pause
     * button, and onResume restarts polling only when it is true.
     */
    public boolean isPlay = false;
    /**
     * Separate play flag for the web socket path, starting true. Only the play/pause button's web
     * branch reads and flips it.
     */
    public boolean play = true;
    // Local HTTP server that exposes device files to the TV
    public CastServer server;
    /**
     * Port of the local CastServer and part of every local URL. castToTv puts it back to 8093 if
     * it has become 0.
     */
    public int port = 8093;
    public String convertedUrl;// URL that is handed to the TV

    /**
     * Count of failed castPhotoOnline attempts, capped at 3 and reset to 0 by any successful photo
     * display.
     */
    public int retryCount = 0;

    /**
     * On back, pops a stacked fragment if there is one. Otherwise the screen closes, but the first
     * time the feedback dialog is shown and its closing closes the screen instead. Either way the
     * slideshow is then stopped.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            // The show_feedback_cast flag in the app-content preferences defaults to false, so the
            // dialog appears until the flag has been written once.
            if (!AppContextHolder.get(this).context.getSharedPreferences("app-content", Context.MODE_PRIVATE).getBoolean("show_feedback_cast", false)) {
                new FeedbackDialog(CastMediaActivity.this, new FeedbackDialog.FeedbackListener() {
                    @Override
                    public void onFeedbackClosed() {
                        closeScreen();
                    }
                }).show();
                // The flag is saved right after show(), before the user answers, so later back
                // presses close the screen directly even if this dialog was never finished.
                SharedPreferences.Editor edit = AppContextHolder.get(this).context.getSharedPreferences("app-content", 0).edit();
                edit.putBoolean("show_feedback_cast", true);
                edit.apply();
            } else closeScreen();
        }
        // Runs after both branches, including the fragment pop. It hides the countdown label,
        // resets the icon to play and cancels the slideshow timer. A failure here is only logged.
        try {
            tvTime.setVisibility(View.GONE);
            rlt_pause.setImageResource(R.drawable.ic_play_media_player);
            slideshowRunning = false;
            if (timer != null)
                timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Closing the feedback dialog of the first back press, by cancel or by submit, closes the
     * screen.
     */
    public void onFeedbackClosed() {
        closeScreen();
    }

    /**
     * Listener of the feedback dialog; the dialog reports its closing to activity.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_cast;
    }

    @Override
    public void initViews() {
        rcvImage = findViewById(R.id.rcvImage);
        // A Photo MediaAction hides the thumbnail strip early. initData later looks the same view
        // up again and fills it for photo types.
        if (getIntent().getStringExtra("MediaAction") != null && getIntent().getStringExtra("MediaAction").equals("Photo")) {
            rcvImage.setVisibility(View.GONE);
        }

    }


    @Override
    public void initData() {
        // If the device has a MediaPlayer, the previous launch session, duration, polling timer
        // and play flag are cleared so this cast starts from a known state. A null device throws
        // inside the try, and the throw is only logged.
        try {
            if (TVConnectController.getInstance().getConnectableDevice().getCapability(MediaPlayer.class) != null) {
                if (launchSession != null) {
                    launchSession.close(null);
                }
                launchSession = null;

                duration = -1;
                if (positionTimer != null) {
                    positionTimer.cancel();
                    positionTimer = null;
                }
                isPlay = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Subscribes to ConnectEvent for onMessageEvent. The matching unregister is in onDestroy,
        // so initData must not run twice on one instance.
        EventBus.getDefault().register(this);

        rl_rotate = findViewById(R.id.rlRote);
        ll_switch_next = findViewById(R.id.rlNextVideo);
        ll_switch_prev = findViewById(R.id.rlBackVideo);
        ll_switch_play = findViewById(R.id.rl_pause_video);

        llRemote = findViewById(R.id.imvRemote);
        sl_photo = findViewById(R.id.sl_photo);
        sl_video = findViewById(R.id.sl_video);

        mute = findViewById(R.id.ll_mute);
        imv_pause = findViewById(R.id.imv_pause_video);

        stop_image = findViewById(R.id.rl_stop_image);

        tvName = findViewById(R.id.tv_name_video);

        tvTime = findViewById(R.id.tv_time);
        rlt_pause = findViewById(R.id.img_play_pause_media_player);
        play_pause = findViewById(R.id.rlt_play_pause_media_player);
        next_media = findViewById(R.id.rlt_next_media_player);
        prev_media = findViewById(R.id.rlt_prev_media_player);
        volume_up = findViewById(R.id.rlt_volume_up_media_player);
        volume_down = findViewById(R.id.rlt_volume_down_media_player);
        back = findViewById(R.id.rlBack);
        next = findViewById(R.id.rlNext);
        btn_back = findViewById(R.id.imv_back);
        btn_premium = findViewById(R.id.cast_premium);
        iconCast = findViewById(R.id.cast_connect);
        pagerPhoto = findViewById(R.id.vpImage);
        rcvImage = findViewById(R.id.rcvImage);
        btn_premium.setVisibility(View.GONE);
        image_view = findViewById(R.id.image_view);
        duration_text = findViewById(R.id.textview_duration);
        position_text = findViewById(R.id.textview_time);
        seekBar = findViewById(R.id.seekbar_time);
        tvTitle = findViewById(R.id.tv_title);
        ll_show_list = findViewById(R.id.ll_show_list);
        ll_stopVideo = findViewById(R.id.ll_stopVideo);
        // The seek bar is enabled only when the connected device reports MediaControl.Seek. With
        // no device it keeps its layout default.
        if (TVConnectController.getInstance().getConnectableDevice() != null) {
            seekBar.setEnabled(TVConnectController.getInstance()
                    .getConnectableDevice().hasCapability("MediaControl.Seek"));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the finger lifts. Photos (mediaType 0) get a toast. The web path
            // sends the progress as the JSON position, and otherwise mediaControl.seek is used
            // while connected. The progress is in milliseconds because durationCallback sets the
            // maximum to the duration.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    if (mediaType == 0) {
                        Toast.makeText(CastMediaActivity.this, getString(R.string.not_support), Toast.LENGTH_SHORT).show();
                    } else {
                        if (TVConnectController.getInstance().isConnectWeb) {
                            WebSocketHub.Holder.INSTANCE.client.send("{\"command\":7,\"type\":1,\"position\":" + seekBar.getProgress() + "}");
                        } else {
                            // mediaControl is null until onMediaLaunched runs. A seek before that
                            // throws, and the catch below logs it.
                            if (TVConnectController.getInstance().isConnected())
                                mediaControl.seek(seekBar.getProgress(), null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The dialog stays up until a cast path dismisses it. A failure to show it is only logged,
        // and setup goes on.
        try {
            dialog = new CastingDialog(this);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast icon shows the connection state as it is when the screen opens. onResume and
        // the disconnect handler refresh it.
        if (iconCast != null) {
            iconCast.setImageResource(TVConnectController.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
        llRemote.setOnClickListener(this);
        stop_image.setOnClickListener(this);
        prev_media.setOnClickListener(this);
        next_media.setOnClickListener(this);
        play_pause.setOnClickListener(this);
        volume_up.setOnClickListener(this);
        volume_down.setOnClickListener(this);
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        iconCast.setOnClickListener(this);
        rl_rotate.setOnClickListener(this);
        btn_premium.setOnClickListener(this);
        ll_switch_next.setOnClickListener(this);
        ll_switch_prev.setOnClickListener(this);
        ll_switch_play.setOnClickListener(this);
        mute.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        ll_show_list.setOnClickListener(this);
        ll_stopVideo.setOnClickListener(this);
        // Each detail of the item to cast comes from the ManagerDataPlay singleton, which
        // castMedia writes back to each time it casts.
        castType = ManagerDataPlay.getInstance().typeCast;
        String titleCast = ManagerDataPlay.getInstance().titleCast;
        String pathCast = ManagerDataPlay.getInstance().pathCast;
        String thumbCast = ManagerDataPlay.getInstance().thumbCast;
        // Start index within the type's list, shared by the pager, the next/previous handlers and
        // castMedia.
        mediaIndex = ManagerDataPlay.getInstance().currentPosCast;

        // On the web path the length may already be known from ManagerDataPlay.duration, so the
        // label and seek bar maximum are filled before any event arrives.
        if (TVConnectController.getInstance().isConnectWeb) {
            if (ManagerDataPlay.getInstance().duration != null) {
                duration_text.setText(formatTime(ManagerDataPlay.getInstance().duration.longValue()));
                seekBar.setMax(ManagerDataPlay.getInstance().duration.intValue());
            }
        }
        // The three photo types share one layout: a horizontal thumbnail strip in rcvImage and a
        // ViewPager of full slides. A page-change listener holds the strip's adapter and layout
        // manager so it can follow the pager.
        if (castType.equalsIgnoreCase("PHOTO_OFFLINE")) {

            tvTitle.setText(getString(R.string.cast_photo));
            sl_photo.setVisibility(View.VISIBLE);
            sl_video.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcvImage.setLayoutManager(layoutManager);
            LocalMediaAdapter mediaAdapter = new LocalMediaAdapter(this, new ArrayList<>());
            mediaAdapter.listener = new CastLocalMediaListener(this);
            rcvImage.setAdapter(mediaAdapter);

            // The pager first gets a one-item placeholder list. That list is cleared and refilled
            // from ManagerDataPlay below, and the adapter is set again.
            List<MediaItem> list = new ArrayList<>();
            list.add(new MediaItem());
            MediaSlideAdapter slideAdapter = new MediaSlideAdapter(list);
            pagerPhoto.setAdapter(slideAdapter);

            pagerPhoto.addOnPageChangeListener(new MediaPageChangeListener(this, mediaAdapter, layoutManager));

            LocalMediaAdapter adapter = (LocalMediaAdapter) rcvImage.getAdapter();
            if (adapter != null) {
                // items is the adapter's own raw list, so clearing it and calling addAll changes
                // what the strip shows without a new adapter.
                List items = adapter.items;
                items.clear();
                List mediaItemList = ManagerDataPlay.getInstance().getListMedia();
                // A null or empty shared list leaves the strip empty, and no item is marked
                // selected.
                if (mediaItemList != null && mediaItemList.size() > 0) {
                    items.clear();
                    items.addAll(mediaItemList);
                    // The selected flag is set on the shared MediaItem objects, so the strip and
                    // the pager both see the first item marked.
                    if (mediaItemList.size() > 0)
                        ((MediaItem) mediaItemList.get(0)).selected = true;
                    adapter.notifyDataSetChanged();
                }
            }
            // The pager is filled from the same ManagerDataPlay list, so strip position i and page
            // i always refer to the same photo.
            List mediaItems = slideAdapter.items;
            mediaItems.clear();
            List mediaItemList = ManagerDataPlay.getInstance().getListMedia();
            if (mediaItemList != null && mediaItemList.size() > 0) {
                mediaItems.clear();
                mediaItems.addAll(mediaItemList);
                if (mediaItemList.size() > 0)
                    ((MediaItem) mediaItemList.get(0)).selected = true;
                slideAdapter.notifyDataSetChanged();
            }
            pagerPhoto.setAdapter(slideAdapter);
            // Moves to the stored index with a smooth scroll. This runs before castMedia below.
            pagerPhoto.setCurrentItem(mediaIndex, true);

        } else if (castType.equalsIgnoreCase("PHOTO_ONLINE")) {
            tvTitle.setText(getString(R.string.photo_online));
            sl_photo.setVisibility(View.VISIBLE);
            sl_video.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcvImage.setLayoutManager(layoutManager);
            OnlinePhotoAdapter onlineAdapter = new OnlinePhotoAdapter(this, new ArrayList<>());
            onlineAdapter.listener = new CastOnlinePhotoListener(this);
            rcvImage.setAdapter(onlineAdapter);
            List<PhotoItem> photoItemList = new ArrayList<>();
            photoItemList.add(new PhotoItem());
            PhotoSlideAdapter slideAdapter = new PhotoSlideAdapter(photoItemList);
            pagerPhoto.setAdapter(slideAdapter);
            pagerPhoto.addOnPageChangeListener(new PhotoPageChangeListener(this, onlineAdapter, layoutManager));
            OnlinePhotoAdapter adapter = (OnlinePhotoAdapter) rcvImage.getAdapter();
            if (adapter != null) {
                List items = adapter.items;
                items.clear();
                List<PhotoItem> list = ManagerDataPlay.getInstance().getListPhotoOnl();
                if (list != null && list.size() > 0) {
                    items.clear();
                    items.addAll(list);
                    if (list.size() > 0)
                        list.get(0).selected = true;
                    adapter.notifyDataSetChanged();
                }
            }
            List mediaItems = slideAdapter.items;
            mediaItems.clear();
            List<PhotoItem> photoItems = ManagerDataPlay.getInstance().getListPhotoOnl();
            if (photoItems != null && photoItems.size() > 0) {
                mediaItems.clear();
                mediaItems.addAll(photoItems);
                if (photoItems.size() > 0)
                    photoItems.get(0).selected = true;
                slideAdapter.notifyDataSetChanged();
            }
            pagerPhoto.setAdapter(slideAdapter);
            pagerPhoto.setCurrentItem(mediaIndex, true);


        } else if (castType.equalsIgnoreCase("IMAGE_DRIVER")) {
            tvTitle.setText(getString(R.string.photo_driver));
            sl_photo.setVisibility(View.VISIBLE);
            sl_video.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcvImage.setLayoutManager(layoutManager);
            DriveMediaAdapter mediaAdapter = new DriveMediaAdapter(this, new ArrayList<>());
            mediaAdapter.listener = new CastDriveMediaListener(this);
            rcvImage.setAdapter(mediaAdapter);

            List<GoogleDriveItem> itemList = new ArrayList<>();
            itemList.add(new GoogleDriveItem());
            DriveSlideAdapter slideAdapter = new DriveSlideAdapter(itemList);
            pagerPhoto.setAdapter(slideAdapter);

            pagerPhoto.addOnPageChangeListener(new DriveItemPageListener(this, mediaAdapter, layoutManager));

            DriveMediaAdapter adapter = (DriveMediaAdapter) rcvImage.getAdapter();
            if (adapter != null) {
                List mediaItems = adapter.items;
                mediaItems.clear();
                List<GoogleDriveItem> mediaItemList = ManagerDataPlay.getInstance().getListDriver();
                if (mediaItemList != null && mediaItemList.size() > 0) {
                    mediaItems.clear();
                    mediaItems.addAll(mediaItemList);
                    if (mediaItemList.size() > 0)
                        mediaItemList.get(0).isSelected = true;
                    adapter.notifyDataSetChanged();
                }
            }
            List driveItems = slideAdapter.items;
            driveItems.clear();
            List<GoogleDriveItem> mediaItemList = ManagerDataPlay.getInstance().getListDriver();
            if (mediaItemList != null && mediaItemList.size() > 0) {
                driveItems.clear();
                driveItems.addAll(mediaItemList);
                if (mediaItemList.size() > 0)
                    mediaItemList.get(0).isSelected = true;
                slideAdapter.notifyDataSetChanged();
            }
            pagerPhoto.setAdapter(slideAdapter);
            pagerPhoto.setCurrentItem(mediaIndex, true);

        } else {
            // Each remaining type (video, audio, YouTube, IPTV and any unknown string) shows the
            // video panel. Only VIDEO_OFFLINE copies the shared media list into mediaList here.
            sl_photo.setVisibility(View.GONE);
            sl_video.setVisibility(View.VISIBLE);
            if (castType.equalsIgnoreCase("VIDEO_OFFLINE")) {
                mediaList = new ArrayList<>();
                mediaList.addAll(ManagerDataPlay.getInstance().getListMedia());

            }
        }
        // Casting starts only after the views and lists are ready. CastStatus.ready is set once
        // castMedia has queued its work on the UI thread.
        castMedia(castType, titleCast, pathCast, thumbCast);
        CastStatus.ready = true;

    }

    /**
     * Formats milliseconds as m:ss, or h:mm:ss from one hour up. For example, 3 725 000 ms is 3725
     * s, which gives 1 hour, 125 s remainder, 2 minutes and 5 seconds, so "1:02:05". 65 000 ms
     * gives "1:05", and -1 gives 0 seconds, so "0:00". Locale.US keeps the digits ASCII.
     */
    public static String formatTime(long milliseconds) {
        int totalSeconds = (int) (milliseconds / 1000);
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        String formattedTime;
        if (hours > 0) {
            formattedTime = String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            formattedTime = String.format(Locale.US, "%d:%02d", minutes, seconds);
        }
        return formattedTime;
    }

    /**
     * Receives the device's media length. It keeps the value in duration, which stops the polling
     * loop from asking again. It shows the length and makes it the seek bar maximum, so seek bar
     * units are milliseconds.
     */
    public final MediaControl.DurationListener durationCallback = new MediaControl.DurationListener() {
        @Override
        public void onError(ServiceCommandError error) {
            Log.d("CastMediaScreenActivity", "onError: " + getString(R.string.durationListener_error) + error.getMessage());
        }

        @Override
        public void onSuccess(Long duration) {
            CastMediaActivity.this.duration = duration;

            duration_text.setText(formatTime(duration.intValue()));
            seekBar.setMax((int) duration.longValue());
        }
    };


    /**
     * Each play-state report, success only, restarts position polling. It also requests the
     * duration again when the device supports MediaControl.Duration. Errors are ignored.
     */
    public final MediaControl.PlayStateListener playStateCallback = new MediaControl.PlayStateListener() {
        @Override
        public void onError(ServiceCommandError error) {
        }

        @Override
        public void onSuccess(MediaControl.PlayStateStatus playState) {
            startPositionPolling();
            if (mediaControl != null && TVConnectController.getInstance().getConnectableDevice().hasCapability("MediaControl.Duration")) {
                mediaControl.getDuration(durationCallback);
            }
        }
    };

    /**
     * Copies each polled position into the time label and the seek bar. Its scale matches the
     * duration maximum.
     */
    public final MediaControl.PositionListener positionCallback = new MediaControl.PositionListener() {
        @Override
        public void onError(ServiceCommandError error) {
        }

        @Override
        public void onSuccess(Long position) {

            position_text.setText(formatTime(position.intValue()));
            seekBar.setProgress((position.intValue()));
        }
    };

    /**
     * Records the item as current in ManagerDataPlay, then on the UI thread sets mediaType and
     * starts the cast for that type. Photos go to castToTv with 0, offline video and YouTube load
     * their thumbnail into image_view and use 2, audio goes through castAudio, and IPTV uses 3. An
     * unknown type is stored but nothing is cast and mediaType keeps its old value.
     */
    public void castMedia(String type, String title, String path, String thumb) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mediaIndex is read when the runnable runs. Since showNextMedia and
                // showPreviousMedia change it before calling, the stored position matches the new
                // item.
                int position = mediaIndex;
                ManagerDataPlay.getInstance().typeCast = type;
                ManagerDataPlay.getInstance().titleCast = title;
                ManagerDataPlay.getInstance().pathCast = path;
                ManagerDataPlay.getInstance().thumbCast = thumb;
                ManagerDataPlay.getInstance().currentPosCast = position;
                if (type.equalsIgnoreCase("PHOTO_OFFLINE")) {
                    mediaType = 0;
                    castToTv(0, path, title);
                } else if (type.equalsIgnoreCase("VIDEO_OFFLINE")) {
                    // The thumbnail is center-cropped into image_view with Glide's automatic disk
                    // caching. Only the video types load one.
                    RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(CastMediaActivity.this).load(thumb);
                    DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
                    transitionOptions.crossFade(300);
                    request.transition(transitionOptions).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().dontAnimate().into(image_view);
                    mediaType = 2;
                    castToTv(2, path, title);
                } else if (type.equalsIgnoreCase("AUDIO_OFFLINE")) {
                    mediaType = 1;
                    // Audio bypasses castToTv, so the path reaches MediaInfo as given, with no
                    // local server URL built for it.
                    castAudio(CastMediaActivity.this, path, title);

                } else if (type.equalsIgnoreCase("YOUTUBE_ONLINE")) {
                    RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(CastMediaActivity.this).load(thumb);
                    DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
                    transitionOptions.crossFade(300);
                    request.transition(transitionOptions).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().dontAnimate().into(image_view);
                    mediaType = 2;
                    castToTv(2, path, title);

                } else if (type.equalsIgnoreCase("PHOTO_ONLINE")) {
                    mediaType = 0;
                    castToTv(0, path, title);

                } else if (type.equalsIgnoreCase("IMAGE_DRIVER")) {
                    mediaType = 0;
                    castToTv(0, path, title);

                } else if (type.equalsIgnoreCase("IPTV")) {
                    mediaType = 3;
                    castToTv(3, path, title);

                }
            }
        });

    }

    /**
     * Takes over the launch result: the session, the media and playlist controls, and a copy of
     * mediaControl in TVConnectController. Old polling is stopped. If the device can subscribe to
     * play state and isPlay is false, polling starts from playStateCallback. Otherwise duration is
     * asked for once and polling starts at once.
     */
    public void onMediaLaunched(MediaPlayer.MediaLaunchObject mediaLaunchObject) {
        launchSession = mediaLaunchObject.launchSession;
        mediaControl = mediaLaunchObject.mediaControl;
        TVConnectController.getInstance().setMediaControl(mediaControl);
        playlistControl = mediaLaunchObject.playlistControl;

        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer = null;
        }

        try {
            if (TVConnectController.getInstance().getConnectableDevice() != null &&
                    TVConnectController.getInstance().getConnectableDevice().hasCapability("MediaControl.PlayState.Subscribe")
                    && !isPlay) {
                // Subscribing means the device reports each play-state change, and each report
                // restarts polling through playStateCallback.
                mediaControl.subscribePlayState(playStateCallback);
            } else {
                if (mediaControl != null) {
                    mediaControl.getDuration(durationCallback);
                }
                startPositionPolling();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Replaces any running timer with a new java.util.Timer whose task runs at once and then every
     * positionIntervalMs on the Timer's background thread. Each tick requests the position, and
     * the duration while it is still unknown. Ticks do nothing while mediaControl or the device is
     * null.
     */
    public void startPositionPolling() {
        try {
            if (positionTimer != null) {
                positionTimer.cancel();
                positionTimer = null;
            }

            positionTimer = new Timer();
            positionTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mediaControl != null && TVConnectController.getInstance().getConnectableDevice() != null && TVConnectController.getInstance().getConnectableDevice().hasCapability("MediaControl.Position")) {
                        mediaControl.getPosition(positionCallback);
                    }

                    if (mediaControl != null && TVConnectController.getInstance().getConnectableDevice() != null && TVConnectController.getInstance().getConnectableDevice().hasCapability("MediaControl.Duration")) {

                        if (duration <= 0) {
                            mediaControl.getDuration(durationCallback);
                        }
                    }
                }
            }, 0, positionIntervalMs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Index of the current item in the active type's list. showNextMedia and showPreviousMedia
     * wrap it, and castMedia stores it as currentPosCast.
     */
    public int mediaIndex = 0;

    /**
     * Refreshes mediaList from the quick-list adapter, whose order can change in the bottom sheet
     * where dragging is on. It then moves mediaIndex to the first item whose title matches
     * currentTitle ignoring case. If no title matches, the index is left unchanged.
     */
    public void syncMediaIndex() {
        loadMediaList();
        for (int i = 0; i < mediaList.size(); i++) {
            MediaItem item = (MediaItem) mediaList.get(i);
            if (item.title.equalsIgnoreCase(currentTitle)) {
                mediaIndex = i;
                return;
            }
        }
    }

    /**
     * Without a quick-list adapter, mediaList keeps its current contents, which is the copy
     * initData made for VIDEO_OFFLINE. A fresh ArrayList is built each time, so the adapter's list
     * is never shared.
     */
    public void loadMediaList() {
        if (quickListAdapter != null && quickListAdapter.items != null) {
            mediaList = new ArrayList<>();
            mediaList.addAll(quickListAdapter.items);
        }
    }

    /**
     * Raw list of MediaItem used by the video branches of next, previous and the quick list.
     */
    public ArrayList mediaList;

    public void showNextMedia() {
        // Each branch wraps the index back to 0 once it reaches the size of that cast type's list.
        // With a null or empty list, the index stays incremented. YouTube is refused with a toast
        // and nothing is cast. A photo is cast once, by the pager's page listener when
        // setCurrentItem moves the pager; a video or audio item is cast here, once.
        mediaIndex++;
        String title = "";
        String path = "";
        String thumb = "";
        // Offline photos wrap by the shared list size. With 3 photos and index 2, the increment
        // gives 3, which wraps to 0, and the pager moves to page 0.
        if (castType.equalsIgnoreCase("PHOTO_OFFLINE")) {
            if (ManagerDataPlay.getInstance().getListMedia() != null && ManagerDataPlay.getInstance().getListMedia().size() > 0) {
                if (mediaIndex >= ManagerDataPlay.getInstance().getListMedia().size())
                    mediaIndex = 0;

                title = ManagerDataPlay.getInstance().getListMedia().get(mediaIndex).title;
                path = ManagerDataPlay.getInstance().getListMedia().get(mediaIndex).path;
                thumb = ManagerDataPlay.getInstance().getListMedia().get(mediaIndex).path;
                pagerPhoto.setCurrentItem(mediaIndex, true);
            }


        } else if (castType.equalsIgnoreCase("VIDEO_OFFLINE")) {
            // Video reads mediaList after refreshing it from the quick list, so stepping follows
            // any reorder made in the bottom sheet.
            loadMediaList();
            if (mediaList != null && mediaList.size() > 0) {
                if (mediaIndex >= mediaList.size())
                    mediaIndex = 0;

                title = ((MediaItem) mediaList.get(mediaIndex)).title;
                path = ((MediaItem) mediaList.get(mediaIndex)).path;
                thumb = ((MediaItem) mediaList.get(mediaIndex)).path;
                castMedia(castType, title, path, thumb);

            }


        } else {
            if (castType.equalsIgnoreCase("PHOTO_ONLINE")) {
                if (ManagerDataPlay.getInstance().getListPhotoOnl() != null && ManagerDataPlay.getInstance().getListPhotoOnl().size() > 0) {
                    if (mediaIndex >= ManagerDataPlay.getInstance().getListPhotoOnl().size())
                        mediaIndex = 0;

                    title = ManagerDataPlay.getInstance().getListPhotoOnl().get(mediaIndex).title;
                    path = ManagerDataPlay.getInstance().getListPhotoOnl().get(mediaIndex).path;
                    thumb = ManagerDataPlay.getInstance().getListPhotoOnl().get(mediaIndex).url;
                    pagerPhoto.setCurrentItem(mediaIndex, true);
                }
            } else {
                if (castType.equalsIgnoreCase("YOUTUBE_ONLINE")) {
                    Toast.makeText(this, getString(R.string.not_support), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Audio uses getListAudio. IMAGE_DRIVER, IPTV and unknown types match no branch
                // here, so for them only mediaIndex changes.
                if (castType.equalsIgnoreCase("AUDIO_OFFLINE") && ManagerDataPlay.getInstance().getListAudio() != null && ManagerDataPlay.getInstance().getListAudio().size() > 0) {
                    if (mediaIndex >= ManagerDataPlay.getInstance().getListAudio().size())
                        mediaIndex = 0;

                    title = ManagerDataPlay.getInstance().getListAudio().get(mediaIndex).title;
                    path = ManagerDataPlay.getInstance().getListAudio().get(mediaIndex).path;
                    thumb = ManagerDataPlay.getInstance().getListAudio().get(mediaIndex).path;
                    castMedia(castType, title, path, thumb);

                }
            }

        }

    }

    /**
     * Logs an analytics error event tagged error_photo and hides the loading dialog on the UI
     * thread. Display listeners may call it from other threads.
     */
    public void onPhotoCastError() {
        Bundle bundle = new Bundle();
        bundle.putString("screen", "error_photo");
        Analytics.getInstance().logEvent(bundle, "error");

        runOnUiThread(new HideLoadingRunnable(this));
    }

    /**
     * Same as the photo case, tagged error_video, with the runnable used for video and audio
     * failures.
     */
    public void onVideoCastError() {
        Bundle bundle = new Bundle();
        bundle.putString("screen", "error_video");
        Analytics.getInstance().logEvent(bundle, "error");
        runOnUiThread(new HideLoadingSafeRunnable(this));
    }

    /**
     * Static, so it takes the activity explicitly. It builds an audio/mp3 MediaInfo for the URL
     * and plays it with looping off through the device's MediaPlayer, and ActivityLaunchListener
     * gets the result. Any exception, including a null device, is reported as a video cast error.
     */
    public static void castAudio(CastMediaActivity activity, String url, String title) {
        MediaInfo newInfo = new MediaInfo.Builder(url, "audio/mp3").setTitle(title).build();
        try {
            if (TVConnectController.getInstance().getConnectableDevice().getCapability(MediaPlayer.class) != null) {
                TVConnectController.getInstance().getConnectableDevice().getCapability(MediaPlayer.class).playMedia(newInfo, false, new ActivityLaunchListener(activity));
            }

        } catch (Exception e) {
            e.printStackTrace();
            activity.onVideoCastError();
        }
    }

    /**
     * Roku control path. While connected, it builds a keypress request for the SessionStore
     * session id and runs it on the io scheduler, observing on the main thread with a consumer
     * that ignores the result.
     */
    public void sendKeypress(KeypressKeyValues keypress) {


        if (TVConnectController.getInstance().isConnected()) {
            String string = SessionStore.getSessionId();
            JakuRequest request = new JakuRequest(new KeypressRequest(string, keypress.getValue()), null);
            RokuRequestTypes onAction = RokuRequestTypes.keypress;
            RxRequestTask rxRequestTask;
            if (getApplicationContext() != null) {
                rxRequestTask = new RxRequestTask(getApplicationContext(), request, onAction);
                (Observable.fromCallable(rxRequestTask))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new IgnoreResultConsumer());
            }
        }
    }

    /**
     * Jumps 15 000 ms from the seek bar's current progress. Both directions are floored at 0, so
     * going back from 9 000 gives max(-6 000, 0) = 0. Nothing happens before a launch sets
     * mediaControl.
     */
    public void seekRelative(boolean forward) {
        if (mediaControl != null) {
            int newPosition;
            if (forward) {
                newPosition = Math.max(seekBar.getProgress() + 15000, 0);
            } else {
                newPosition = Math.max(seekBar.getProgress() - 15000, 0);
            }
            mediaControl.seek(newPosition, null);
        }
    }

    /**
     * When j1_2.b returns "RokuTV" for the device, ignoring case, Roku volume keys are sent and
     * the method ends. Otherwise the volume kept in TVConnectController moves by 0.01 within 0 to
     * 1 and is sent with setVolume. For example, 0.995 up gives min(1.005, 1) = 1. A failing Roku
     * check is logged and falls through to VolumeControl.
     */
    public void changeVolume(boolean increase) {
        boolean isRoku = false;
        try {
            isRoku = j1_2.b(TVConnectController.getInstance().getConnectableDevice()).equalsIgnoreCase("RokuTV");
            if (isRoku) {
                if (increase) sendKeypress(KeypressKeyValues.VOLUME_UP);
                else sendKeypress(KeypressKeyValues.VOLUME_DOWN);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        VolumeControl volumeControl = TVConnectController.getInstance()
                .getConnectableDevice().getCapability(VolumeControl.class);
        if (volumeControl != null) {
            float newVolume;
            if (increase) {
                newVolume = Math.min(TVConnectController.getInstance().volume + 0.01f, 1);
            } else {
                newVolume = Math.max(TVConnectController.getInstance().volume - 0.01f, 0);
            }
            TVConnectController.getInstance().volume = newVolume;
            volumeControl.setVolume(TVConnectController.getInstance().volume, null);
        }
    }

    /**
     * Dispatches on the clicked view's id. The cast icon opens the TV search when disconnected, or
     * a disconnect dialog when connected. cast_premium does nothing. Each other handled id runs
     * its action and returns, so one click performs one action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cast_connect) {
            if (!TVConnectController.getInstance().isConnected()) {
                SearchTVActivity.launch(this);
            } else {
                final DisconnectDialog disconnectDialog = new DisconnectDialog(this, TVConnectController.getInstance().getDeviveName());
                disconnectDialog.listener = new DisconnectDialog.DisconnectListener() {
                    @Override
                    public void cancel() {
                        if (disconnectDialog.isShowing()) {
                            disconnectDialog.dismiss();
                        }
                    }

                    @Override
                    public void disconnect() {
                        // After disconnecting, the icon is redrawn from the new connection state,
                        // a toast confirms, and the screen closes.
                        TVConnectController.getInstance().disconnect();
                        if (disconnectDialog.isShowing()) {
                            disconnectDialog.dismiss();
                        }
                        if (iconCast != null) {
                            iconCast.setImageResource(TVConnectController.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
                        }
                        Toast.makeText(CastMediaActivity.this, getString(R.string.disconnect_successfully), Toast.LENGTH_SHORT).show();
                        closeScreen();
                    }
                };

                disconnectDialog.show();
            }
        } else if (id != R.id.cast_premium) {
            if (id == R.id.imvRemote) {
                openActivity(RemoteActivity.class);
                return;
            }
            if (id == R.id.imv_back) {
                onBackPressed();
                return;
            }
            // The stop image behaves like back, so it also stops the slideshow.
            if (id == R.id.rl_stop_image) {
                onBackPressed();
                return;
            }
            // Besides the existing note, a web connection that is also a non-Roku device with
            // VolumeControl flips muted twice in one press, once per path that runs.
            if (id == R.id.ll_mute) {
                // Tries the WebSocket, Roku and VolumeControl paths in that order; a Roku gets only
                // its mute key. An exception from any of them ends the attempt quietly.
                try {
                    if (TVConnectController.getInstance().isConnectWeb) {
                        WebSocketHub.Holder.INSTANCE.client.send("{\"command\":4,\"type\":1,\"volume\":0}");
                        muted = !muted;
                    }
                    if (j1_2.b(TVConnectController.getInstance().getConnectableDevice()).equalsIgnoreCase("RokuTV")) {
                        muted = !muted;
                        sendKeypress(KeypressKeyValues.VOLUME_MUTE);
                        return;
                    }
                    VolumeControl volumeControl = TVConnectController.getInstance().getConnectableDevice().getCapability(VolumeControl.class);
                    if (volumeControl != null) {
                        muted = !muted;
                        volumeControl.setMute(muted, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Outside VIDEO_OFFLINE the list button just closes the screen. For video it opens a
            // bottom sheet over mediaList with drag and swipe on, scrolled to mediaIndex when in
            // range. The action and refresh listeners are given this activity and the sheet.
            if (id == R.id.ll_show_list) {
                if (!castType.equalsIgnoreCase("VIDEO_OFFLINE")) {
                    closeScreen();
                } else {
                    loadMediaList();
                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
                    bottomSheetDialog.setContentView(R.layout.bottom_sheet_layout);
                    DragRecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.rcv_quickly_list);
                    bottomSheetDialog.setOnShowListener(new EmptyShowListener());
                    // currentTitle is taken from mediaList at mediaIndex and passed to the
                    // adapter. syncMediaIndex later uses it to find the item again after a
                    // reorder.
                    currentTitle = ((MediaItem) mediaList.get(mediaIndex)).title;

                    quickListAdapter = new QuickListAdapter(this, mediaList, currentTitle);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(quickListAdapter);
                    if (mediaList != null && mediaList.size() > mediaIndex) {
                        recyclerView.scrollToPosition(mediaIndex);
                    }
                    quickListAdapter.dragEnabled = true;
                    quickListAdapter.recyclerView.getTouchHelperCallback().setLongPressDragEnabled(true);
                    quickListAdapter.recyclerView.getTouchHelperCallback().setItemViewSwipeEnabled(true);
                    quickListAdapter.actionListener = new BottomSheetActionListener(this, bottomSheetDialog);
                    quickListAdapter.refreshListener = new AdapterRefreshListener(this);
                    bottomSheetDialog.show();
                }
                return;
            }
            // On the web path a stop command goes out first. Then the button behaves like back on
            // every path.
            if (id == R.id.ll_stopVideo) {
                if (TVConnectController.getInstance().isConnectWeb) {
                    WebSocketHub.Holder.INSTANCE.client.send("{\"command\":3,\"type\":1}");
                }
                onBackPressed();
                return;
            }

            // Both previous buttons step the list. Any exception from the step is logged so the
            // click handler survives.
            if (id == R.id.rlBack || id == R.id.rlBackVideo) {
                try {
                    showPreviousMedia();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return;
            }
            if (id == R.id.rlNext || id == R.id.rlNextVideo) {
                try {
                    showNextMedia();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return;
            }
            // Each press advances rotation by 90 degrees, wrapping 270 back to 0, then reads the
            // current photo's path or thumbnail link for the active photo type.
            if (id == R.id.rlRote) {
                if (rotation == 270f) {
                    rotation = 0;
                } else {
                    rotation += 90f;
                }
                if (castType.equalsIgnoreCase("PHOTO_OFFLINE")) {
                    String url = ManagerDataPlay.getInstance().getListMedia().get(mediaIndex).path;

                } else if (castType.equalsIgnoreCase("PHOTO_ONLINE")) {
                    String url = ManagerDataPlay.getInstance().getListPhotoOnl().get(mediaIndex).path;

                } else if (castType.equalsIgnoreCase("IMAGE_DRIVER")) {
                    String url = ManagerDataPlay.getInstance().getListDriver().get(mediaIndex).getThumbnailLink();


                }
                return;
            }
            // PHOTO_ONLINE and PHOTO_OFFLINE toggle the slideshow. Other types with mediaType
            // other than 0 toggle playback. IMAGE_DRIVER has mediaType 0, so it gets the
            // not-supported toast.
            if (id == R.id.rl_pause_video || id == R.id.rlt_play_pause_media_player) {
                try {
                    if (castType.equalsIgnoreCase("PHOTO_ONLINE") || castType.equalsIgnoreCase("PHOTO_OFFLINE")) {
                        // Photo slideshow: advance every 8 seconds while running
                        try {
                            if (!slideshowRunning) {
                                slideshowRunning = true;
                                tvTime.setVisibility(View.VISIBLE);
                                rlt_pause.setImageResource(R.drawable.ic_pause_media_player);
                                // 8 second countdown ticking each second into tvTime. onFinish
                                // shows the next photo and restarts the same timer, giving one
                                // photo every 8 seconds.
                                timer = new CountDownTimer(8000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Integer seconds left. The first tick shows 8, or 7 if
                                        // the first tick arrives late.
                                        tvTime.setText("" + millisUntilFinished / 1000);
                                    }

                                    @Override
                                    public void onFinish() {
                                        showNextMedia();
                                        start();
                                    }
                                }.start();
                            } else {
                                tvTime.setVisibility(View.GONE);
                                rlt_pause.setImageResource(R.drawable.ic_play_media_player);
                                slideshowRunning = false;
                                if (timer != null)
                                    timer.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return;
                    } else if (mediaType != 0) {
                        if (!TVConnectController.getInstance().isConnectWeb) {
                            // Connect SDK path. It pauses when isPlay is set and plays otherwise,
                            // setting both icons to the action the next press will take. Before
                            // any launch mediaControl is null, and the outer catch logs the
                            // exception.
                            if (isPlay) {
                                rlt_pause.setImageResource(R.drawable.ic_play_media_player);
                                imv_pause.setImageResource(R.drawable.ic_play_media_player);
                                mediaControl.pause(null);
                            } else {
                                rlt_pause.setImageResource(R.drawable.ic_pause_media_player);
                                imv_pause.setImageResource(R.drawable.ic_pause_media_player);
                                mediaControl.play(null);
                            }
                            isPlay = !isPlay;
                        } else {
                            // Web path with its own play flag. The icons flip the same way, and
                            // one of two fixed JSON commands is sent depending on the flag.
                            if (play) {
                                rlt_pause.setImageResource(R.drawable.ic_play_media_player);
                                imv_pause
                                        .setImageResource(R.drawable.ic_play_media_player);
                                play = false;
                                WebSocketHub.Holder.INSTANCE.client
                                        .send("{\"command\":2,\"type\":1}");
                            } else {
                                rlt_pause.setImageResource(R.drawable.ic_pause_media_player);
                                imv_pause.setImageResource(R.drawable.ic_pause_media_player);

                                play = true;
                                WebSocketHub.Holder.INSTANCE.client
                                        .send("{\"command\":1,\"type\":1}");
                            }
                        }
                    } else
                        Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Outside the web path this seeks forward by 15 s, but only for mediaType other than 0
            // while connected. The web path sends a fixed command with a space of 10000.
            if (id == R.id.rlt_next_media_player) {
                if (!TVConnectController.getInstance().isConnectWeb) {
                    if (mediaType != 0) {
                        if (TVConnectController.getInstance().isConnected()) {
                            seekRelative(true);
                        }
                    } else {
                        Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    WebSocketHub.Holder.INSTANCE.client.send("{\"command\":5,\"type\":1,\"space\":10000}");
                }

                return;
            }
            // Mirror of the forward button, seeking back and floored at 0 by seekRelative.
            if (id == R.id.rlt_prev_media_player) {
                if (!TVConnectController.getInstance().isConnectWeb) {
                    if (mediaType != 0) {
                        if (TVConnectController.getInstance().isConnected()) {
                            seekRelative(false);
                        }
                    } else {
                        Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    WebSocketHub.Holder.INSTANCE.client.send("{\"command\":6,\"type\":1,\"space\":10000}");
                }
                return;
            }
            // Outside the web path volume goes through changeVolume while connected. The web path
            // sends a fixed command with a volume of 10.
            if (id == R.id.rlt_volume_down_media_player) {
                if (!TVConnectController.getInstance().isConnectWeb) {
                    if (TVConnectController.getInstance().isConnected()) {
                        changeVolume(false);
                    }
                } else {
                    WebSocketHub.Holder.INSTANCE.client.send("{\"command\":13,\"type\":1,\"volume\":10}");
                }
                return;
            }
            if (id == R.id.rlt_volume_up_media_player) {
                if (!TVConnectController.getInstance().isConnectWeb) {
                    if (TVConnectController.getInstance().isConnected()) {
                        changeVolume(true);
                    }
                } else {
                    WebSocketHub.Holder.INSTANCE.client.send("{\"command\":12,\"type\":1,\"volume\":10}");
                }

            }

        }
    }

    /**
     * Mirror of showNextMedia stepping back. An index below 0 wraps to the last item, so index 0
     * with 4 items goes to -1 and then to 3. Offline photos take their title from name, online
     * photos use url as path, and only video and audio cast here. The chosen path, or null when no
     * branch ran, goes to convertedUrl, except after the YouTube toast.
     */
    public void showPreviousMedia() {
        mediaIndex--;
        String path = null;
        String title = "";
        if (castType.equalsIgnoreCase("PHOTO_OFFLINE")) {
            if (ManagerDataPlay.getInstance().getListMedia() != null && ManagerDataPlay.getInstance().getListMedia().size() > 0) {
                if (mediaIndex < 0)
                    mediaIndex = ManagerDataPlay.getInstance().getListMedia().size() - 1;

                title = ManagerDataPlay.getInstance().getListMedia().get(mediaIndex).name;
                path = ManagerDataPlay.getInstance().getListMedia().get(mediaIndex).path;
                pagerPhoto.setCurrentItem(mediaIndex, true);
            }

        } else if (castType.equalsIgnoreCase("VIDEO_OFFLINE")) {
            loadMediaList();
            if (mediaList != null && mediaList.size() > 0) {
                if (mediaIndex < 0)
                    mediaIndex = mediaList.size() - 1;

                title = ((MediaItem) mediaList.get(mediaIndex)).title;
                String videoPath = path = ((MediaItem) mediaList.get(mediaIndex)).path;
                String thumb = ((MediaItem) mediaList.get(mediaIndex)).path;
                castMedia(castType, title, videoPath, thumb);
            }

        } else {
            if (castType.equalsIgnoreCase("PHOTO_ONLINE")) {
                if (ManagerDataPlay.getInstance().getListPhotoOnl() != null && ManagerDataPlay.getInstance().getListPhotoOnl().size() > 0) {
                    if (mediaIndex < 0)
                        mediaIndex = ManagerDataPlay.getInstance().getListPhotoOnl().size() - 1;

                    title = ManagerDataPlay.getInstance().getListPhotoOnl().get(mediaIndex).title;
                    path = ManagerDataPlay.getInstance().getListPhotoOnl().get(mediaIndex).url;
                    pagerPhoto.setCurrentItem(mediaIndex, true);
                }
            } else {
                if (castType.equalsIgnoreCase("YOUTUBE_ONLINE")) {
                    Toast.makeText(this, getString(R.string.not_support), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (castType.equalsIgnoreCase("AUDIO_OFFLINE") && ManagerDataPlay.getInstance().getListAudio() != null && ManagerDataPlay.getInstance().getListAudio().size() > 0) {
                    if (mediaIndex < 0) {
                        mediaIndex = ManagerDataPlay.getInstance().getListAudio().size() - 1;
                    }
                    title = ManagerDataPlay.getInstance().getListAudio().get(mediaIndex).title;
                    String audioPath = path = ManagerDataPlay.getInstance().getListAudio().get(mediaIndex).path;
                    String thumb = ManagerDataPlay.getInstance().getListAudio().get(mediaIndex).path;
                    castMedia(castType, title, audioPath, thumb);
                }
            }
        }
        convertedUrl = path;

    }

    /**
     * Restarts the local server and works out convertedUrl and the MIME type from typeCast (0
     * photo, 1 audio, 2 video, 3 IPTV). It then either ends on a web branch or sends MediaInfo to
     * the device's MediaPlayer: displayImage or castPhotoOnline for photos, playMedia for the
     * rest.
     */
    public void castToTv(int typeCast, String path, String title) {
        if (port == 0) {
            port = 8093;
        }

        // The old server is stopped and dropped before a new one binds the same port. A failure to
        // start is only logged, and the URL is still built and sent.
        try {
            if (server != null) {
                server.stop();
                synchronized (server) {
                    server.stop();
                }
                server = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        server = new CastServer(this, port);
        try {
            server.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Local URLs use the phone's Wi-Fi IPv4 address, turned from WifiInfo's int into dotted
        // form by Formatter.formatIpAddress.
        WifiManager wfm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ipAddress = Formatter.formatIpAddress(wfm.getConnectionInfo().getIpAddress());
        String type = "audio/mp3";
        int width = 0, height = 0;
        if (typeCast == 0) {
            type = "image/jpeg";
            // A path containing "s220" gives a convertedUrl with "s800" in its place. When j1_2.e
            // is true for the device, the method returns right here and nothing is cast.
            if (path.contains("s220")) {
                convertedUrl = path.replace("s220", "s800");
                if (j1_2.e(TVConnectController.getInstance().getConnectableDevice())) {
                    return;
                }
            }
            // An online photo without "s220" is cast from its own address.
            if (path.contains("http") && !path.contains("s220")) convertedUrl = path;
            // Paths without "http" get a local server URL; the path is percent-encoded, as the
            // server decodes it.
            if (!path.contains("http")) {
                // For offline photos, inJustDecodeBounds reads only the image header, so width and
                // height are known without decoding pixels. Other local paths keep 0 for both.
                if (castType.equals("PHOTO_OFFLINE")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    File imgFile = new File(path);
                    BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                    height = options.outHeight;
                    width = options.outWidth;
                }


                // Uri.encode with "/" allowed keeps the slashes, so "/storage/My Pic.jpg" becomes
                // "/storage/My%20Pic.jpg" after the address and port.
                convertedUrl = "http://" + ipAddress + ":" + port + Uri.encode(path, "/");

            }

            // On the web path the URL and its size (height, then width) are cached in SessionStore,
            // which hands the photo on to the page, and the dialog is closed. Non-offline photos are
            // loaded as a Bitmap first to measure them, and their original path is cached.
            if (TVConnectController.getInstance().isConnectWeb) {
                try {

                    if (castType.equalsIgnoreCase("PHOTO_OFFLINE")) {
                        SessionStore.cacheImage(convertedUrl, String.valueOf(height), String.valueOf(width));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                    } else {
                        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(this);
                        RequestBuilder bitmapRequest = requestManager.asBitmap()
                                .load(path);
                        // Measuring happens asynchronously through Glide. The size is cached and
                        // the dialog closed only when onResourceReady runs, and a failed load
                        // leaves both undone.
                        bitmapRequest.into(new CustomTarget() {

                            @Override
                            public void onLoadCleared(Drawable drawable) {
                            }

                            @Override
                            public void onResourceReady(Object object, Transition transition) {
                                String heightS = String.valueOf(((Bitmap) object).getHeight());
                                String widthS = String.valueOf(((Bitmap) object).getWidth());
                                SessionStore.cacheImage(path, heightS, widthS);
                                DismissDialogTask dismissDialog = new DismissDialogTask(CastMediaActivity.this);
                                runOnUiThread(dismissDialog);
                            }
                        });
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            }

        } else if (typeCast == 1) {
            // Remote audio URLs keep convertedUrl as it was, because only local paths are
            // rewritten here.
            if (!path.contains("http"))
                convertedUrl = "http://" + ipAddress + ":" + port + Uri.encode(path, "/");

            type = "audio/mp3";

        } else if (typeCast == 2) {
            // Video shows its title. A local path gets a server URL and a remote one is used as
            // is.
            tvName.setText(title);
            if (!path.contains("http"))
                convertedUrl = "http://" + ipAddress + ":" + port + Uri.encode(path, "/");
            else convertedUrl = path;

            // On the web path the URL is sent JSON-quoted so quotes and backslashes in it cannot
            // break the message. The dialog closes without MediaPlayer being used.
            if (TVConnectController.getInstance().isConnectWeb) {
                WebSocketHub.Holder.INSTANCE.client.send("{\"command\":9,\"type\":1,\"url\":" + JSONObject.quote(convertedUrl) + "}");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (dialog.isShowing())
                                dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                return;
            }
            type = "video/mp4";

        } else {
            // typeCast 3 is sent as an HLS playlist (application/x-mpegurl). Any other value gets
            // an empty MIME type.
            type = typeCast == 3 ? "application/x-mpegurl" : "";
            // The stream is cast from its own address.
            convertedUrl = path;
        }
        // With no connected device, nothing is sent.
        if (TVConnectController.getInstance().getConnectableDevice() != null) {
            MediaInfo newInfo = new MediaInfo.Builder(convertedUrl, type)
                    .setTitle(title)
                    .build();
            if (typeCast == 0) {
                try {
                    // displayImage runs here only for online or Drive photos, and only when j1_2.e
                    // returns false for the device. Otherwise castPhotoOnline displays the photo.
                    if (TVConnectController.getInstance().getConnectableDevice().getCapability(MediaPlayer.class) != null
                            && !castType.equalsIgnoreCase("PHOTO_OFFLINE")
                            && !j1_2.e(TVConnectController.getInstance().getConnectableDevice())
                            && (castType.equalsIgnoreCase("PHOTO_ONLINE") || castType.equalsIgnoreCase("IMAGE_DRIVER"))) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(MediaPlayer.class)
                                .displayImage(newInfo, new MediaPlayer.LaunchListener() {
                                    @Override
                                    public void onError(ServiceCommandError error) {
                                        Log.d("CastMediaScreenActivity", "onError: " + error.getMessage());
                                        onPhotoCastError();
                                    }

                                    // A successful display resets retryCount, logs a success_photo
                                    // event and hides loading through the retry runnable on the UI
                                    // thread.
                                    @Override
                                    public void onSuccess(MediaPlayer.MediaLaunchObject object) {
                                        retryCount = 0;

                                        Bundle bundle = new Bundle();
                                        bundle.putString("screen", "success_photo");
                                        Analytics.getInstance().logEvent(bundle, "success");
                                        runOnUiThread(new HideLoadingRetryRunnable(CastMediaActivity.this));
                                    }
                                });
                    } else castPhotoOnline(convertedUrl);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("CastMediaScreenActivity", "onError: " + e.getMessage());
                    onPhotoCastError();

                }
            } else {
                // Video, audio and IPTV go through playMedia with looping off. MediaLaunchListener
                // gets the type, URL and title of this cast.
                Log.d("TAG01", "castVideoOnline: pathVideo = " + convertedUrl);
                MediaInfo videoMediaInfo = new MediaInfo.Builder(convertedUrl, type)
                        .setTitle(title)
                        .build();
                try {
                    if (TVConnectController.getInstance().getConnectableDevice().getCapability(MediaPlayer.class) != null) {
                        TVConnectController.getInstance().getConnectableDevice().getCapability(MediaPlayer.class)
                                .playMedia(videoMediaInfo, false, new MediaLaunchListener(this, castType, convertedUrl, title));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onVideoCastError();
                }
            }
        }
    }

    /**
     * Displays the photo at photoUrl through displayImage, with a fixed title and description and
     * a subtitle track whose format depends on MediaPlayer.Subtitle.WebVTT support. Errors are
     * reported and counted in retryCount up to 3. Success resets the count and hides loading. A
     * null device throws here, and castToTv catches it as a photo error.
     */
    public void castPhotoOnline(String photoUrl) {
        Log.e("CastMediaScreenActivity", "castPhotoOnline: " + TVConnectController.getInstance().getConnectableDevice());
        String subtitleURL;

        if (TVConnectController.getInstance().getConnectableDevice().hasCapability("MediaPlayer.Subtitle.WebVTT")) {
            subtitleURL = "http://connectsdk.com/ConnectSDK.vtt";
        } else {
            subtitleURL = "http://connectsdk.com/ConnectSDK.srt";
        }

        SubtitleInfo subtitleInfo = new SubtitleInfo.Builder(subtitleURL).setLabel("English").setLanguage("en")
                .build();

        Uri uri = Uri.parse(photoUrl);
        MediaInfo webImgMediaInfo = new MediaInfo.Builder(photoUrl, "image/jpeg")
                .setTitle("Connect SDK Image")
                .setDescription("One SDK Eight Media Platforms")
                .setSubtitleInfo(subtitleInfo)
                .build();
        if (TVConnectController.getInstance().getConnectableDevice().getCapability(MediaPlayer.class) != null) {
            TVConnectController.getInstance().getConnectableDevice().getCapability(MediaPlayer.class)
                    .displayImage(webImgMediaInfo, new MediaPlayer.LaunchListener() {
                        @Override
                        public void onError(ServiceCommandError error) {
                            Log.d("CastMediaScreenActivity", "onError: " + error.getMessage());
                            onPhotoCastError();
                            // The counter stops at 3, so repeated failures never push it past that
                            // value.
                            if (retryCount < 3) {
                                retryCount++;
                            }
                        }

                        @Override
                        public void onSuccess(MediaPlayer.MediaLaunchObject object) {
                            object.toString();
                            retryCount = 0;

                            Bundle bundle = new Bundle();
                            bundle.putString("screen", "success_photo");
                            Analytics.getInstance().logEvent(bundle, "success");
                            runOnUiThread(new HideLoadingRetryRunnable(CastMediaActivity.this));
                        }
                    });
        }

    }

    @Override
    public void onDestroy() {
        // server is still null if no cast ever ran; the resulting exception is caught so the event
        // bus unregister below still happens. Position polling and the slideshow end here.
        super.onDestroy();
        if (positionTimer != null) positionTimer.cancel();
        if (timer != null) timer.cancel();

        try {
            server.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only KEY_TIME_WEB events are handled. event.time is in seconds, so 75 becomes 75 000 ms,
     * shown as "1:15" and set as progress on the same millisecond scale as the duration maximum.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectEvent event) {
        if (event.key.equals("KEY_TIME_WEB")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long timeInMilliseconds = event.time * 1000L;
                    // The page's video length, once it has reported it, is the seek bar maximum.
                    if (ManagerDataPlay.getInstance().duration != null) {
                        duration_text.setText(formatTime(ManagerDataPlay.getInstance().duration.longValue()));
                        seekBar.setMax(ManagerDataPlay.getInstance().duration.intValue());
                    }
                    position_text.setText(formatTime(timeInMilliseconds));
                    seekBar.setProgress(((int) event.time) * 1000);
                }
            });
        }
    }

    /**
     * Polling restarts only when isPlay is set. The cast icon is redrawn since the connection may
     * have changed while another screen, such as search, was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isPlay) startPositionPolling();
        if (iconCast != null) {
            iconCast.setImageResource(TVConnectController.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
    }

}
