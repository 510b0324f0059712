/*
 * Screen that shows the entries of one IPTV playlist, whose raw data arrives as the "data_iptv"
 * intent extra. setupViews finds the views, reads that extra, creates the loading dialog and wires
 * the back button and cast status icon. The icon uses the same connect and disconnect handling as
 * the add-IPTV screen. restartDiscovery shows the loading dialog and starts PlaylistLoadTask with
 * the stored playlist data. It therefore depends on setupViews having already set loadingDialog
 * and playlistData.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import task.PlaylistLoadTask;

import app.dialog.DisconnectDialog;
import app.dialog.ExtractingVideoDialog;

import base.BaseActivity;

import com.connectsdk.TVConnectController;
import com.belvarex.smartcast.casttv.screenmirroring.R;

public class ListIPTVActivity extends BaseActivity {

    public final String logTag = "IPTVPlayListActivity";
    public final String errorTag = "IPTVPlayListActivity-error";

    public ImageView backButton;
    public ImageView connectStatusIcon;
    public RecyclerView playlistRecyclerView;
    /**
     * Null when the launching intent has no "data_iptv" extra; passed unchanged to
     * PlaylistLoadTask.
     */
    public String playlistData;
    public ExtractingVideoDialog loadingDialog;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_list_iptv;
    }

    @Override
    public final void setupViews() {

        backButton = findViewById(R.id.img_back_iptv);
        connectStatusIcon = findViewById(R.id.img_status_connect);
        playlistRecyclerView = findViewById(R.id.rcv_iptv_playlist);
        playlistRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Get playlist data from intent
        playlistData = getIntent().getStringExtra("data_iptv");

        loadingDialog = new ExtractingVideoDialog(this); // Loading dialog, shown while the playlist loads

        backButton.setOnClickListener((v) -> finish());

        connectStatusIcon.setOnClickListener((v) -> {
            if (TVConnectController.getInstance().isConnected()) {
                // The anonymous listener captures this local dialog so that both callbacks can
                // dismiss it.
                DisconnectDialog disconnectDialog = new DisconnectDialog(this, TVConnectController.getInstance().getDeviveName());
                disconnectDialog.listener = new DisconnectDialog.DisconnectListener() {
                    @Override
                    public void disconnect() {
                        TVConnectController.getInstance().disconnect();
                        // The isShowing check avoids dismissing a dialog that is no longer on
                        // screen.
                        if (disconnectDialog.isShowing()) disconnectDialog.dismiss();
                        if (connectStatusIcon != null) {
                            // Queries the controller again after disconnect so the icon follows
                            // its actual reported state.
                            connectStatusIcon.setImageResource(
                                    TVConnectController.getInstance().isConnected()
                                            ? R.drawable.ic_cast_connected
                                            : R.drawable.ic_cast_not_connect
                            );
                        }
                    }

                    @Override
                    public void cancel() {
                        if (disconnectDialog.isShowing()) disconnectDialog.dismiss();
                    }
                };
                disconnectDialog.show();
            } else {
                SearchTVActivity.launch(this);
            }
        });

        // Sets the initial icon from the controller; onResume refreshes it again when the screen
        // comes back.
        if (connectStatusIcon != null) {
            connectStatusIcon.setImageResource(
                    TVConnectController.getInstance().isConnected()
                            ? R.drawable.ic_cast_connected
                            : R.drawable.ic_cast_not_connect
            );
        }
    }

    @Override
    public final void restartDiscovery() {
        // Throws NullPointerException if called before setupViews has created loadingDialog, so
        // setupViews must run first.
        loadingDialog.show();
        // Hands over the raw playlist string and this activity; PlaylistLoadTask does the loading
        // off this method, which returns once execute() is queued.
        new PlaylistLoadTask(playlistData, this, new PlaylistLoadTask.Callback() {

        }).execute();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The null check skips the refresh until setupViews has assigned connectStatusIcon.
        if (connectStatusIcon != null) {
            connectStatusIcon.setImageResource(
                    TVConnectController.getInstance().isConnected()
                            ? R.drawable.ic_cast_connected
                            : R.drawable.ic_cast_not_connect
            );
        }
    }
}
