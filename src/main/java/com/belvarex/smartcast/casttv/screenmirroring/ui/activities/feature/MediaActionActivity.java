/*
 * Shows a photo or video handed to the app by an intent and casts it to a connected TV.
 * loadMediaFromIntent picks the kind from the MIME type, stores the URI in mediaUri and starts a
 * background task that reads it. For photos the result lands in mediaList directly; for videos it
 * goes through MediaListCallback, ShowVideoRunnable and VideoPreparedListener, which play a
 * preview and hide the progress bar. The cast actions copy mediaList into the ManagerDataPlay
 * singleton before starting CastMediaActivity, so mediaList must be filled first. The connect icon
 * follows TVConnectController, refreshed in onResume and on each ConnectEvent from EventBus.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.BaseActivity;

import callbacks.MediaListListener;

import com.connectsdk.ManagerDataPlay;
import com.connectsdk.TVConnectController;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity;

import app.dialog.DisconnectDialog;

import java.util.ArrayList;

import events.ConnectEvent;
import ff.MediaItem;

import org.greenrobot.eventbus.ThreadMode;

import util.ActivityUtils;

public class MediaActionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null until a load task returns a non-empty list. The cast actions take title, path and
     * thumbnail only from its first item, but pass the whole list to ManagerDataPlay.
     */
    public ArrayList<MediaItem> mediaList;
    public ImageView photoActionView, backIcon, castPremiumIcon, castConnectIcon;
    /**
     * Set from the intent before a load task starts, because both tasks read this field in
     * doInBackground rather than a constructor argument.
     */
    public Uri mediaUri;
    public TextView titleView, btnStartCast;
    public ProgressBar progressBar;
    /**
     * 0 until an intent with a type is parsed, 1 for an image type, 2 for any other non-empty
     * type; btn_startCast casts photos only when this is 1.
     */
    public int mediaType = 0;
    public LinearLayout videoViewLayout;
    public ViewGroup adsContainer;

    /**
     * The result reaches callback through onPostExecute. After an exception the callback gets
     * onMediaLoadFailed and then onMediaLoaded with an empty list, so listeners must accept both
     * calls.
     */
    public final class LoadPhotosTask extends AsyncTask<Void, Void, ArrayList<MediaItem>> {
        public final Activity activity;
        public final MediaListListener callback;

        public LoadPhotosTask(Activity activity, MediaListListener callback, Uri uri) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public final void onPostExecute(ArrayList<MediaItem> arrayList) {
            super.onPostExecute(arrayList);
            if (callback != null) {
                callback.onMediaLoaded(arrayList);
            }
        }

        @Override
        public final ArrayList<MediaItem> doInBackground(Void... voidArr) {
            try {
                // Runs on a worker thread, so the failure callback in the catch is invoked off the
                // UI thread, while onMediaLoaded later arrives on it through onPostExecute.
                return af.UriMediaLoader.load(activity, mediaUri);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onMediaLoadFailed();
                }
                return new ArrayList();
            }
        }
    }

    /**
     * Same load as LoadPhotosTask, but it shows the progress bar first, and its MediaListCallback
     * forwards the result to ShowVideoRunnable. Only when that preview is prepared does the bar
     * get hidden again, so an empty or failed result leaves it showing on this path.
     */
    public final class LoadVideosTask extends AsyncTask<Void, Void, ArrayList<MediaItem>> {
        public final Activity activity;
        public final MediaListListener callback;

        public LoadVideosTask(Activity activity, Uri uri, MediaListCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public final void onPostExecute(ArrayList<MediaItem> arrayList) {
            super.onPostExecute(arrayList);
            if (callback != null) {
                callback.onMediaLoaded(arrayList);
            }
        }

        @Override
        public final void onPreExecute() {
            // Runs on the UI thread before doInBackground; HideProgressRunnable turns the bar off
            // once the preview video is prepared.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final ArrayList<MediaItem> doInBackground(Void... voidArr) {
            try {
                return af.UriMediaLoader.load(activity, mediaUri);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onMediaLoadFailed();
                }
                return new ArrayList();
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_media_action;
    }

    @Override
    public final void loadMediaFromIntent() {
        // Without a MIME type nothing is shown or loaded, and mediaType stays 0.
        if (getIntent().getType() == null || getIntent().getType().isEmpty()) {
            return;
        }
        // Any type containing "image" takes the photo branch; every other type, such as video/mp4,
        // is handled as video.
        if (getIntent().getType().contains("image")) {
            mediaType = 1;
            // The direct data URI wins over clip data, and only the first clip item is used; with
            // neither present mediaUri keeps its previous value.
            if (getIntent().getData() != null) {
                mediaUri = getIntent().getData();
            } else if (getIntent().getClipData() != null) {
                mediaUri = getIntent().getClipData().getItemAt(0).getUri();
            }
            photoActionView.setVisibility(View.VISIBLE);
            videoViewLayout.setVisibility(View.GONE);
            titleView.setText(getString(R.string.cast_photo));
            // Glide shows the photo right away from the URI; the task below only builds the list
            // needed for casting.
            com.bumptech.glide.Glide.with(this).load(mediaUri).into(photoActionView);
            // mediaUri must already be assigned above, since the task reads the field when it runs
            // in the background.
            new LoadPhotosTask(this, new MediaListListener() {
                @Override
                public void onMediaLoadFailed() {
                }

                @Override
                public void onMediaLoaded(final ArrayList<MediaItem> list) {
                    // An empty result, including the one returned after a failure, leaves
                    // mediaList as it was, so startPhotoCast then has nothing to cast.
                    if (list.size() > 0) {
                        mediaList = new ArrayList();
                        mediaList.addAll(list);
                    }
                }
            }, mediaUri).execute(new Void[0]);
        } else {
            mediaType = 2;
            photoActionView.setVisibility(View.GONE);
            videoViewLayout.setVisibility(View.VISIBLE);

            if (getIntent().getData() != null) {
                mediaUri = getIntent().getData();
            } else if (getIntent().getClipData() != null) {
                mediaUri = getIntent().getClipData().getItemAt(0).getUri();
            }
            titleView.setText(getString(R.string.cast_videos));
            // The callback holds this activity so ShowVideoRunnable can later set mediaList and
            // find the VideoView on it.
            new LoadVideosTask(this, mediaUri, new MediaListCallback(this)).execute(new Void[0]);
        }
    }

    @Override
    public final void initViews() {
        // Registered here and unregistered in onDestroy; in between, onMessageEvent runs on the
        // main thread for each posted ConnectEvent.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        photoActionView = findViewById(R.id.imv_photoAction);
        backIcon = findViewById(R.id.imv_back);
        castPremiumIcon = findViewById(R.id.cast_premium);
        castConnectIcon = findViewById(R.id.cast_connect);
        titleView = findViewById(R.id.tv_title);
        adsContainer = findViewById(R.id.main_ads_native);
        btnStartCast = findViewById(R.id.btn_startCast);
        videoViewLayout = findViewById(R.id.linear_videoView);
        progressBar = findViewById(R.id.progressBar);

        backIcon.setOnClickListener(this);
        castConnectIcon.setOnClickListener(this);
        castPremiumIcon.setOnClickListener(this);
        btnStartCast.setOnClickListener(this);

        if (castConnectIcon != null) {
            castConnectIcon.setImageResource(TVConnectController
                    .getInstance()
                    .isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
    }

    @Override
    public final void onResume() {
        // The connection may have changed while another screen was in front, so the icon is
        // re-read; the premium icon and ad container are hidden again on each resume.
        if (castConnectIcon != null) {
            castConnectIcon.setImageResource(TVConnectController
                    .getInstance()
                    .isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
        if (castPremiumIcon != null) {
            castPremiumIcon.setVisibility(View.GONE);
        }
        if (adsContainer != null) {
            adsContainer.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public final void onBackPressed() {
        // Back starts MainActivity and then finishes this screen; the back icon in onClick repeats
        // the same three steps.
        startActivity(new Intent(this, MainActivity.class));
        ActivityUtils.afterStartActivity(this);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cast_premium) {
            // The premium icon goes straight to startPhotoCast, with no connection check and
            // regardless of mediaType.
            startPhotoCast();
        } else if (id == R.id.imv_back) {
            startActivity(new Intent(this, MainActivity.class));
            ActivityUtils.afterStartActivity(this);
            finish();
        } else if (id == R.id.btn_startCast) {
            // With no TV connected the user is sent to the TV search screen and nothing is cast on
            // this tap.
            if (!TVConnectController.getInstance().isConnected()) {
                SearchTVActivity.launch(this);
            } else {
                if (mediaType == 1) {
                    startPhotoCast();
                } else {
                    try {
                        // If the video list has not arrived yet, mediaList is null; the exception
                        // that follows is caught and printed, so the tap has no effect.
                        if (!mediaList.isEmpty()) {
                            // Cast data travels through the ManagerDataPlay singleton rather than
                            // intent extras, so it is filled before startActivity: first item for
                            // title, path and thumbnail, type VIDEO_OFFLINE, position 0.
                            Intent intent = new Intent(this, CastMediaActivity.class);
                            ManagerDataPlay.getInstance().titleCast = mediaList.get(0).title;
                            ManagerDataPlay.getInstance().pathCast = mediaList.get(0).path;
                            ManagerDataPlay.getInstance().typeCast = "VIDEO_OFFLINE";
                            ManagerDataPlay.getInstance().thumbCast = mediaList.get(0).path;
                            ManagerDataPlay.getInstance().currentPosCast = 0;
                            ManagerDataPlay.getInstance().setListMedia(mediaList);
                            startActivity(intent);
                            ActivityUtils.afterStartActivity(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (id == R.id.cast_connect) {
            if (TVConnectController.getInstance().isConnected()) {
                // When connected, a dialog offers to disconnect from the named device; when not,
                // the TV search screen opens.
                DisconnectDialog disconnectDialog = new DisconnectDialog(MediaActionActivity.this, TVConnectController.getInstance().getDeviveName());
                disconnectDialog.listener = new DisconnectDialog.DisconnectListener() {
                    @Override
                    public void disconnect() {
                        TVConnectController.getInstance().disconnect();
                        if (disconnectDialog.isShowing()) {
                            disconnectDialog.dismiss();
                        }
                        if (castConnectIcon != null) {
                            // After disconnecting, the not-connected image set here is
                            // ic_white_no_connect, while the other refreshes in this class use
                            // ic_cast_not_connect.
                            castConnectIcon.setImageResource(TVConnectController
                                    .getInstance()
                                    .isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_white_no_connect);
                        }
                    }

                    @Override
                    public void cancel() {
                        if (disconnectDialog.isShowing()) {
                            disconnectDialog.dismiss();
                        }
                    }
                };
                disconnectDialog.show();
            } else {
                SearchTVActivity.launch(this);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so an EventBus error during teardown is printed rather than
        // thrown out of onDestroy.
        try {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectEvent connectEvent) {
        try {
            if (castConnectIcon != null) {
                castConnectIcon.setImageResource(TVConnectController
                        .getInstance()
                        .isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
            }
            if (castPremiumIcon != null) {
                castPremiumIcon.setVisibility(View.GONE);
            }
            // Hides the ad container on each connection event, as onResume does; any error in this
            // handler is caught and printed.
            adsContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless mediaList holds at least one item. Otherwise it fills ManagerDataPlay
     * with the first item and type PHOTO_OFFLINE, marks the intent with MediaAction=Photo and
     * opens CastMediaActivity.
     */
    public final void startPhotoCast() {
        if (mediaList != null && !mediaList.isEmpty()) {
            try {
                Intent intent = new Intent(this, CastMediaActivity.class);
                ManagerDataPlay.getInstance().titleCast = mediaList.get(0).title;
                ManagerDataPlay.getInstance().pathCast = mediaList.get(0).path;
                ManagerDataPlay.getInstance().typeCast = "PHOTO_OFFLINE";
                ManagerDataPlay.getInstance().thumbCast = mediaList.get(0).path;
                ManagerDataPlay.getInstance().setListMedia(mediaList);
                ManagerDataPlay.getInstance().currentPosCast = 0;
                intent.putExtra("MediaAction", "Photo");
                startActivity(intent);
                ActivityUtils.afterStartActivity(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
