/*
 * Screen for casting photos from the photos list to a TV, with a search box that can be filled by
 * voice. Voice input goes out as a RECOGNIZE_SPEECH request for a result and comes back in
 * onActivityResult, which submits the first recognized text to the search view. castSelectedPhoto
 * copies photos and selectedIndex into the ManagerDataPlay singleton and opens CastMediaActivity,
 * or sends the user to the TV search screen when no TV is connected. The connect icon reflects
 * TVConnectController and opens a disconnect dialog while connected.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PhotoAdapter;

import base.BaseActivity;

import com.connectsdk.ManagerDataPlay;
import com.connectsdk.TVConnectController;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.view.SearchViewITG;

import config.AdConfig;

import app.dialog.DisconnectDialog;

import java.util.ArrayList;
import java.util.Locale;

import ff.PhotoItem;

import util.ActivityUtils;

public class PhotoOnlineActivity extends BaseActivity {
    public ImageView backIcon, speechIcon, castPremiumIcon, castConnectIcon;
    public RelativeLayout emptyLayout, loadingLayout;
    public TextView titleView;
    public RecyclerView photoList;
    /**
     * Final, so the list is only ever changed in place; castSelectedPhoto indexes into it with
     * selectedIndex.
     */
    public final ArrayList<PhotoItem> photos = new ArrayList();
    public SearchViewITG searchView;
    public PhotoAdapter photoAdapter;
    /**
     * Tags the speech recognition request so onActivityResult can tell that result apart from any
     * other.
     */
    public final int speechRequestCode = 2286;
    /**
     * Index into photos of the item to cast; it must be below photos.size(), or castSelectedPhoto
     * throws and the catch prints the error.
     */
    public int selectedIndex = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The first recognition result is submitted as the query,
            // with submit set to true. The catch covers a missing or empty result list.
            if (requestCode == speechRequestCode && resultCode == RESULT_OK && data != null) {
                searchView.setQuery(data.getStringArrayListExtra("android.speech.extra.RESULTS").get(0), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-read on each resume because the connection can change on other screens, such as the
        // TV search screen opened from here.
        if (castConnectIcon != null) {
            castConnectIcon.setImageResource(TVConnectController
                    .getInstance()
                    .isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
        if (castPremiumIcon != null) {
            castPremiumIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity__photo_online;
    }

    @Override
    public final void loadMediaFromIntent() {
        // Both handlers return true and consume the query events without acting on the text,
        // including a query submitted from voice input.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String str) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                return true;
            }
        });
        // The back icon goes through onBackPressed, so both routes end in navigateBack.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public final void initViews() {
        titleView = findViewById(R.id.tv_title);
        castConnectIcon = findViewById(R.id.cast_connect);
        castPremiumIcon = findViewById(R.id.cast_premium);
        speechIcon = findViewById(R.id.img_text_speed);
        searchView = findViewById(R.id.sv_photo_online);
        backIcon = findViewById(R.id.imv_back);
        loadingLayout = findViewById(R.id.rlt_loading);
        emptyLayout = findViewById(R.id.rlt_not_content);
        photoList = findViewById(R.id.rv_list_photo_online);
        titleView.setText(getString(R.string.photo_online));
        if (castConnectIcon != null) {
            castConnectIcon.setImageResource(TVConnectController
                    .getInstance()
                    .isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);

        }
        // The premium icon is hidden and given a listener that ignores taps.
        castPremiumIcon.setVisibility(View.GONE);
        castPremiumIcon.setOnClickListener(new EmptyClickListener());
        speechIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PhotoOnlineActivity photoOnlineActivity = PhotoOnlineActivity.this;
                // Asks the platform recognizer for free-form speech in the device's default
                // language, prompting with speech_prompt; the result comes back under
                // speechRequestCode.
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
                intent.putExtra("android.speech.extra.PROMPT", photoOnlineActivity.getString(R.string.speech_prompt));
                try {
                    photoOnlineActivity.startActivityForResult(intent, photoOnlineActivity.speechRequestCode);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(photoOnlineActivity.getApplicationContext(), photoOnlineActivity.getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
        });
        castConnectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (TVConnectController.getInstance().isConnected()) {
                    // When connected, a dialog confirms disconnection and then refreshes the icon;
                    // when not connected, the TV search screen opens.
                    DisconnectDialog disconnectDialog = new DisconnectDialog(PhotoOnlineActivity.this, TVConnectController.getInstance().getDeviveName());
                    disconnectDialog.listener = new DisconnectDialog.DisconnectListener() {
                        @Override
                        public void disconnect() {
                            TVConnectController.getInstance().disconnect();

                            if (disconnectDialog.isShowing()) {
                                disconnectDialog.dismiss();
                            }
                            if (castConnectIcon != null) {
                                castConnectIcon.setImageResource(TVConnectController
                                        .getInstance()
                                        .isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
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
                    SearchTVActivity.launch(PhotoOnlineActivity.this);
                }
            }
        });
    }

    @Override
    public final void onBackPressed() {
        navigateBack();
    }

    /**
     * Casts photos.get(selectedIndex) only when a TV is connected and AdConfig.castEnabled is
     * true; with castEnabled false it returns with no feedback. For example, selectedIndex 2 sets
     * pathCast and thumbCast to photos.get(2).path and currentPosCast to 2. Any exception, such as
     * one from an empty list, is caught and printed.
     */
    public final void castSelectedPhoto() {
        Intent intent = null;
        try {
            if (!TVConnectController.getInstance().isConnected()) {
                SearchTVActivity.launch(this);
                return;
            }

            if (!AdConfig.getInstance().castEnabled) {
                return;
            }
            intent = new Intent(this, CastMediaActivity.class);

            // ManagerDataPlay is filled before startActivity because the intent carries no extras;
            // CastMediaActivity gets the photo data from the singleton.
            ManagerDataPlay.getInstance().pathCast = photos.get(selectedIndex).path;
            ManagerDataPlay.getInstance().titleCast = photos.get(selectedIndex).title;
            ManagerDataPlay.getInstance().thumbCast = photos.get(selectedIndex).path;
            ManagerDataPlay.getInstance().currentPosCast = selectedIndex;
            ManagerDataPlay.getInstance().typeCast = "PHOTO_ONLINE";
            ManagerDataPlay.getInstance().setListPhotoOnl(photos);
            startActivity(intent);
            ActivityUtils.afterStartActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
