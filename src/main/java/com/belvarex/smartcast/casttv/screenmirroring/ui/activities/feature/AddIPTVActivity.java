/*
 * Screen for IPTV links with a one-time feature note, an add-playlist button and a cast status
 * icon. setupViews finds the views, wires their listeners and starts LoadIptvLinksTask with an
 * IptvLinksCallback bound to this activity. The status icon toggles the connection: when
 * TVConnectController reports a connection, it opens a disconnect dialog; otherwise it opens TV
 * search. The icon image is refreshed from the shared controller at setup, after a disconnect and
 * in onResume.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import task.LoadIptvLinksTask;

import android.content.SharedPreferences;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DisconnectDialog;
import app.dialog.NoteDialog;

import base.BaseActivity;

import com.connectsdk.TVConnectController;
import com.belvarex.smartcast.casttv.screenmirroring.R;

import provider.IptvLinksCallback;

public class AddIPTVActivity extends BaseActivity {

    public ImageView backButton;
    public ImageView connectStatusIcon;
    public ImageView addPlaylistButton;
    public RecyclerView iptvRecyclerView;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_add_iptv;
    }

    @Override
    public final void setupViews() {

        // Show feature note only once
        if (getSharedPreferences("app_note", 0).getBoolean("show_note", true)) {
            // The flag is cleared before the dialog is shown, so the note appears only on the
            // first run even if it is never dismissed. The default true covers that first run, and
            // apply writes the change asynchronously.
            SharedPreferences.Editor editor = getSharedPreferences("app_note", 0).edit();
            editor.putBoolean("show_note", false);
            editor.apply();
            new NoteDialog(this).show();
        }

        backButton = findViewById(R.id.img_back_iptv);
        connectStatusIcon = findViewById(R.id.img_status_connect);
        addPlaylistButton = findViewById(R.id.add_playlist);
        iptvRecyclerView = findViewById(R.id.rcv_iptv);
        // A RecyclerView lays out nothing without a layout manager; no adapter is set in this
        // method.
        iptvRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each click creates a new AddIptvDialog through the listener, which keeps this activity
        // for the dialog.
        addPlaylistButton.setOnClickListener(new AddPlaylistClickListener(this));
        backButton.setOnClickListener((v) -> finish());

        connectStatusIcon.setOnClickListener((v) -> {
            if (TVConnectController.getInstance().isConnected()) {
                // The listener below captures this local dialog so that both the disconnect and
                // cancel paths can dismiss it.
                DisconnectDialog disconnectDialog = new DisconnectDialog(this, TVConnectController.getInstance().getDeviveName());
                disconnectDialog.listener = new DisconnectDialog.DisconnectListener() {
                    @Override
                    public void disconnect() {
                        TVConnectController.getInstance().disconnect();
                        // The isShowing check skips dismissing a dialog that is already gone.
                        if (disconnectDialog.isShowing()) disconnectDialog.dismiss();
                        if (connectStatusIcon != null) {
                            // Reads isConnected again after disconnect instead of assuming false,
                            // so the icon shows whatever state the controller reports.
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

        // Sets the initial icon; onResume repeats this when the user returns, for example from
        // SearchTVActivity.
        connectStatusIcon.setImageResource(
                TVConnectController.getInstance().isConnected()
                        ? R.drawable.ic_cast_connected
                        : R.drawable.ic_cast_not_connect
        );

        // This activity is passed both to the task and to its callback.
        new LoadIptvLinksTask(this, new IptvLinksCallback(this)).execute();
    }

    @Override
    public final void restartDiscovery() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The null check skips the refresh while connectStatusIcon has not yet been assigned in
        // setupViews.
        if (connectStatusIcon != null) {
            connectStatusIcon.setImageResource(
                    TVConnectController.getInstance().isConnected()
                            ? R.drawable.ic_cast_connected
                            : R.drawable.ic_cast_not_connect
            );
        }
    }
}
