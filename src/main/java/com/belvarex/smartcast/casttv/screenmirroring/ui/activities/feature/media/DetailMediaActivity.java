/*
 * Lists offline photos or videos from ManagerDataPlay's shared media list, picked by the intent's
 * "TYPE" extra. Tapping an item with no TV connected opens SearchTVActivity. With a TV connected,
 * the tap writes the item's title, path, cast type and position, plus the whole list, into
 * ManagerDataPlay, then starts CastMediaActivity. The cast button either offers a DisconnectDialog
 * or opens the search screen. onResume refreshes that icon, hides the premium button and reloads
 * the banner.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DisconnectDialog;

import base.BaseActivity;

import com.connectsdk.ManagerDataPlay;
import com.connectsdk.TVConnectController;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;

import ads.loader.AdManager;

import callbacks.AlbumCallback;

import util.ActivityUtils;
import util.AdSettings;

import ff.MediaItem;

import offline.OfflinePhotoAdapter;
import offline.OfflineVideoAdapter;

import config.AdConfig;

import java.util.ArrayList;

public class DetailMediaActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    /**
     * Only one of the two adapters is created, depending on mediaType; the other stays null.
     */
    public OfflinePhotoAdapter photoAdapter;
    /**
     * Taken from ManagerDataPlay at the end of initViews. The click handlers index into this field
     * by adapter position at tap time.
     */
    public ArrayList<MediaItem> mediaList;

    public ImageView backButton;
    public OfflineVideoAdapter videoAdapter;
    /**
     * 0 means photo mode; any other value means video mode.
     */
    public int mediaType = 0;
    public ImageView castPremiumButton;
    public ImageView castConnectButton;
    public TextView titleView;
    public View lineView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_detail_media;
    }

    @Override
    public final void onInitData() {

    }

    @Override
    public final void initViews() {
        recyclerView = findViewById(R.id.rcv_list_media);
        backButton = findViewById(R.id.imv_back);
        castPremiumButton = findViewById(R.id.cast_premium);
        castConnectButton = findViewById(R.id.cast_connect);
        titleView = findViewById(R.id.tv_title);
        lineView = findViewById(R.id.view_line);

        castPremiumButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        castConnectButton.setOnClickListener(this);
        // The icon is set here, again after a disconnect from the dialog, and on each resume.
        castConnectButton.setImageResource(TVConnectController.getInstance().isConnected() ?
                R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        // A missing "TYPE" extra gives 0, so the screen falls back to photo mode.
        mediaType = getIntent().getIntExtra("TYPE", 0);
        if (mediaType == 0) {
            titleView.setText(R.string.photo);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(layoutManager);

            // The adapter starts with an empty list and is filled only after mediaList is read at
            // the end of initViews.
            photoAdapter = new OfflinePhotoAdapter(this, new ArrayList<>(), new AlbumCallback() {
                @Override
                public void onItemClick(int currentPosCast) {
                    if (!TVConnectController.getInstance().isConnected()) {
                        SearchTVActivity.launch(DetailMediaActivity.this);
                    } else {
                        // An error here, such as a position outside mediaList, is printed and the
                        // tap does nothing.
                        try {
                            Intent intent = new Intent(DetailMediaActivity.this, CastMediaActivity.class);
                            // Photos use the item's name as the title, while videos use its title
                            // field. In both modes the path doubles as the thumbnail.
                            ManagerDataPlay.getInstance().titleCast = mediaList.get(currentPosCast).name;
                            ManagerDataPlay.getInstance().pathCast = mediaList.get(currentPosCast).path;
                            ManagerDataPlay.getInstance().typeCast = "PHOTO_OFFLINE";
                            ManagerDataPlay.getInstance().thumbCast = mediaList.get(currentPosCast).path;
                            ManagerDataPlay.getInstance().currentPosCast = currentPosCast;
                            // The full list is stored next to currentPosCast, so the shared state
                            // holds both the chosen item and the list it came from.
                            ManagerDataPlay.getInstance().setListMedia(mediaList);

                            startActivity(intent);
                            ActivityUtils.applyTransition(DetailMediaActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            recyclerView.setAdapter(photoAdapter);
        } else {
            titleView.setText(R.string.video);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            videoAdapter = new OfflineVideoAdapter(this, new ArrayList<>(), new AlbumCallback() {
                @Override
                public void onItemClick(int currentPosCast) {
                    if (!TVConnectController.getInstance().isConnected()) {
                        SearchTVActivity.launch(DetailMediaActivity.this);
                    } else {
                        try {
                            Intent intent = new Intent(DetailMediaActivity.this, CastMediaActivity.class);
                            // Same steps as the photo handler, but it uses the title field and the
                            // "VIDEO_OFFLINE" type.
                            ManagerDataPlay.getInstance().titleCast = mediaList.get(currentPosCast).title;
                            ManagerDataPlay.getInstance().pathCast = mediaList.get(currentPosCast).path;
                            ManagerDataPlay.getInstance().typeCast = "VIDEO_OFFLINE";
                            ManagerDataPlay.getInstance().thumbCast = mediaList.get(currentPosCast).path;
                            ManagerDataPlay.getInstance().currentPosCast = currentPosCast;
                            ManagerDataPlay.getInstance().setListMedia(mediaList);

                            startActivity(intent);
                            ActivityUtils.applyTransition(DetailMediaActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            recyclerView.setAdapter(videoAdapter);

        }

        // A null or empty list leaves the chosen adapter empty. Otherwise its items are replaced
        // by the list's entries and the view is redrawn.
        mediaList = ManagerDataPlay.getInstance().getListMedia();
        if (mediaList != null && mediaList.size() > 0) {
            if (mediaType == 0) {
                photoAdapter.items.clear();
                photoAdapter.items.addAll(mediaList);
                photoAdapter.notifyDataSetChanged();
            } else {
                videoAdapter.items.clear();
                videoAdapter.items.addAll(mediaList);
                videoAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cast_connect) {
            if (TVConnectController.getInstance().isConnected()) {
                // The dialog shows the connected device's name as reported by the controller.
                DisconnectDialog disconnectDialog = new DisconnectDialog(this, TVConnectController.getInstance().getDeviveName());
                disconnectDialog.listener = new DisconnectDialog.DisconnectListener() {
                    @Override
                    public void disconnect() {
                        // The disconnect runs before isConnected is read again below, so the icon
                        // shows the state after the disconnect.
                        TVConnectController.getInstance().disconnect();
                        // It is dismissed only while still showing, so a dialog that has already
                        // closed is not dismissed a second time.
                        if (disconnectDialog.isShowing()) {
                            disconnectDialog.dismiss();
                        }
                        if (castConnectButton != null)
                            castConnectButton.setImageResource(TVConnectController.getInstance().isConnected() ?
                                    R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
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
                // With no TV connected, the button acts as a shortcut to the device search.
                SearchTVActivity.launch(DetailMediaActivity.this);
            }
        } else if (viewId == R.id.cast_premium) {
            //nothing
        } else if (viewId == R.id.imv_back) {
            goBack();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resuming after another screen, such as the search or cast screen, can change the
        // connection, so the icon is read again here.
        if (castConnectButton != null)
            castConnectButton.setImageResource(TVConnectController.getInstance().isConnected() ?
                    R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        if (castPremiumButton != null) {
            boolean connectEnabled = AdConfig.getInstance().adEnabled;
            // The premium button is hidden on every resume, whatever the ad flag holds.
            castPremiumButton.setVisibility(View.GONE);
        }

        FrameLayout adContainer = findViewById(R.id.fr_banner);
        View adLayout = LayoutInflater.from(this).inflate(R.layout.layout_banner_control, null);
        // The container is emptied before the control layout is added, so each resume leaves just
        // one banner layout instead of stacking copies.
        adContainer.removeAllViews();
        adContainer.addView(adLayout);
        // The banner loads into the container. lineView and AdSettings.isEnabled() are passed
        // along, so AdManager receives both the divider view and the ad setting.
        AdManager.loadBanner(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adContainer, lineView, AdSettings.isEnabled());
    }
}
