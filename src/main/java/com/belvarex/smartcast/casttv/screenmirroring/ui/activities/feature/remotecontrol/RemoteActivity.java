/*
 * Hosts the TV remote screen: a two-page pager of RemotePagerAdapter fragments with Remote and
 * Channel tabs, a cast icon that reflects the TVConnectController state, and a banner ad gated by
 * remote config. initView binds the views, sets up the shared NotSupportDialog, builds the pager
 * and registers for EventBus ConnectEvents, which rebuild the pager once a device connects.
 * onPrepareView picks a branch from the connected device and shows the dialog when none of the
 * j1_2 checks match. Both the disconnect action and onDestroy queue an "exit" line on
 * RemoteFragment.sharedConnection and close its stream.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.remotecontrol;

import ads.loader.AdManager;

import analytics.Analytics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.j1_2;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import com.connectsdk.TVConnectController;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.customview.CustomViewPagerITG;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.how_to_use.HowToUseActivity;

import compat.ColorResources;

import connection.CommandConnection;

import app.dialog.DisconnectDialog;
import app.dialog.NotSupportDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.ConnectEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.ThreadMode;

import app.remote.RemoteFragment;
import app.remote.RemotePagerAdapter;

import util.ActivityUtils;
import util.AdSettings;
import util.RemoteConfigHolder;

/**
 * A single onClick handles every clickable view, dispatching on the view id.
 */
public class RemoteActivity extends BaseActivity implements View.OnClickListener {

    public ImageView castConnectImage;
    public ImageView castPremiumImage;
    public CustomViewPagerITG viewPager;

    public ImageView remoteIcon, channelIcon;
    public TextView titleText, remoteText, channelText;
    public ImageView backButton;
    public ImageButton helpButton;
    public ConstraintLayout remoteLayout;
    public RelativeLayout channelLayout;

    public FrameLayout bannerLayout;

    /**
     * Reused for the single view_remote analytics event logged in initView, and it holds only the
     * "screen" entry.
     */
    public final Bundle analyticsBundle = new Bundle();

    /**
     * Back goes through closeScreen, the same call the disconnect flow ends with.
     */
    @Override
    public final void onBackPressed() {
        closeScreen();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(final View v) {
        // The tab rows pass true so the pager moves along with the tab styling.
        switch (v.getId()) {
            case R.id.rlChannel:
                selectTab(1, true);
                break;
            case R.id.imv_back:
                onBackPressed();
                break;
            case R.id.imv_help:
                // Opens HowToUseActivity with TYPE_HTY set to 2, then applies the ActivityUtils
                // transition after startActivity.
                Intent intent = new Intent(this, HowToUseActivity.class);
                intent.putExtra("TYPE_HTY", 2);
                startActivity(intent);
                ActivityUtils.applyTransition(this);
                break;
            case R.id.clRemote:
                selectTab(0, true);
                break;
            case R.id.cast_connect:
                // A web connection is treated like no connection here, and both send the user to
                // SearchTVActivity. Only a non-web connection offers the disconnect dialog, which
                // is titled with the controller's device name.
                if (!TVConnectController.getInstance().isConnected() || TVConnectController.getInstance().isConnectWeb) {
                    openActivity(SearchTVActivity.class);
                } else {
                    final DisconnectDialog disconnectDialog = new DisconnectDialog(this, TVConnectController.getInstance().getDeviveName());
                    disconnectDialog.listener = new DisconnectDialog.DisconnectListener() {
                        @Override
                        public void disconnect() {
                            // The exit-and-close step runs only when j1_2.c returns true for the
                            // connected device, while the controller disconnect below runs in
                            // every case.
                            if (j1_2.c(TVConnectController.getInstance().getConnectableDevice())) {
                                // Send "exit" to the Fire TV connection and close it
                                try {
                                    CommandConnection connection = RemoteFragment.sharedConnection;
                                    if (connection != null) {
                                        StringBuilder command = connection.commandBuilder;
                                        command.append("exit");
                                        command.append('\n');
                                        String text = command.toString();
                                        try {
                                            // The command is queued as UTF-8 bytes, and since
                                            // UTF-8 is a charset every Java platform must support,
                                            // the empty catch is not reached.
                                            connection.sendQueue.add(text.getBytes("UTF-8"));
                                        } catch (UnsupportedEncodingException e) {
                                        }
                                        // Resetting the shared builder makes the next command
                                        // built in it start empty instead of being prefixed with
                                        // "exit".
                                        command.setLength(0);
                                        try {
                                            // An IOException from close is printed, and the outer
                                            // catch covers anything else, so the controller
                                            // disconnect below still runs.
                                            RemoteFragment.sharedConnection.stream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            TVConnectController.getInstance().disconnect();

                            //disconnect success
                            if (disconnectDialog.isShowing()) {
                                disconnectDialog.dismiss();
                            }

                            // The icon is recomputed from the controller after disconnecting
                            // rather than assumed to be in the not-connected state.
                            if (castConnectImage != null) {
                                // Check connect web
                                if (TVConnectController.getInstance().isConnectWeb) {
                                    castConnectImage.setImageResource(R.drawable.ic_cast_not_connect);
                                } else {
                                    castConnectImage.setImageResource(TVConnectController.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
                                }
                            }

                            closeScreen();
                        }

                        @Override
                        public void cancel() {
                            // Cancel only dismisses the dialog and leaves the connection
                            // untouched.
                            if (disconnectDialog.isShowing()) {
                                disconnectDialog.dismiss();
                            }
                        }
                    };
                    disconnectDialog.show();
                }
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the shared NotSupportDialog makes the next RemoteActivity build a new dialog
        // bound to itself in initView instead of reusing this one.
        if (connectWebDialog != null)
            NotSupportDialog.instance = null;
        // Send "exit" to the Fire TV connection and close it
        try {
            // This repeats the exit sequence from the disconnect dialog, so leaving the screen
            // also ends the shared command connection even when no disconnect was chosen. It does
            // nothing when sharedConnection is null.
            CommandConnection connection = RemoteFragment.sharedConnection;
            if (connection != null) {
                StringBuilder command = connection.commandBuilder;
                command.append("exit");
                command.append('\n');
                String text = command.toString();
                try {
                    connection.sendQueue.add(text.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
                command.setLength(0);
                try {
                    RemoteFragment.sharedConnection.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Errors from unregistering are printed and not rethrown, so destruction completes.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MAIN mode runs this on the UI thread, which the pager and ImageView updates need. Only
     * events whose key is "KEY_CONNECT" are handled, and a null key would throw at equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectEvent event) {
        if (event.key.equals("KEY_CONNECT")) {

            if (TVConnectController.getInstance().isConnected()) {
                // A successful connect rebuilds the pager, which gives new remote fragments and
                // resets to the Remote tab, and turns on AdSettings.enabled. A failed connect only
                // refreshes the icon.
                setupPager();

                AdSettings.enabled = true;
            }
            if (castConnectImage != null)
                castConnectImage.setImageResource(TVConnectController.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_remote;
    }

    @Override
    public final void onPrepareView() {
        try {

            // The j1_2 checks run in this order, and the first one that returns true only logs.
            // The dialog branches below run only when none match.
            if (j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                Log.d("TAG", "TV: LG");

            } else if (j1_2.f(TVConnectController.getInstance().getConnectableDevice())) {
                Log.d("TAG", "TV: Samsung");

            } else if (j1_2.g(TVConnectController.getInstance().getConnectableDevice())) {
                Log.d("TAG", "TV: Sony");
            } else if (j1_2.c(TVConnectController.getInstance().getConnectableDevice())) {
                Log.d("TAG", "TV: Fire TV");

            } else if (j1_2.e(TVConnectController.getInstance().getConnectableDevice())) {
                Log.d("TAG", "TV: Roku");

            } else if (connectWebDialog != null && TVConnectController.getInstance().isConnectWeb) {
                // The isShowing field keeps show from being called on a dialog that is already
                // visible.
                if (!connectWebDialog.isShowing) {
                    connectWebDialog.show();
                }
                if (connectWebDialog.titleView != null) {
                    connectWebDialog.titleView.setText(getString(R.string.title_connect_web_remote));
                }
            } else if (connectWebDialog != null && TVConnectController.getInstance().isConnected()) {
                if (!connectWebDialog.isShowing) {
                    connectWebDialog.show();
                }
                if (connectWebDialog.titleView != null) {
                    connectWebDialog.titleView.setText(getString(R.string.no_support_remote));
                }
            }

        } catch (Exception e) {
            // Any exception while checking the device is printed, and the screen then continues
            // without the dialog.
            e.printStackTrace();
        }
    }

    /**
     * Points at the static NotSupportDialog.instance, so every RemoteActivity that reuses that
     * instance shows the same dialog object.
     */
    public NotSupportDialog connectWebDialog;

    @Override
    public final void initView() {
        analyticsBundle.putString("screen", "Remote");
        Analytics.getInstance().logEvent(analyticsBundle, "view_remote");

        castConnectImage = findViewById(R.id.cast_connect);
        castPremiumImage = findViewById(R.id.cast_premium);
        viewPager = findViewById(R.id.vpHome);

        remoteIcon = findViewById(R.id.imvRemote);
        channelIcon = findViewById(R.id.imvChannel);
        titleText = findViewById(R.id.tv_title);
        remoteText = findViewById(R.id.tv_remote);
        channelText = findViewById(R.id.tv_channel);
        backButton = findViewById(R.id.imv_back);
        helpButton = findViewById(R.id.imv_help);
        remoteLayout = findViewById(R.id.clRemote);
        channelLayout = findViewById(R.id.rlChannel);

        // The dialog is created once and kept in a static field, made non-cancelable, and
        // NotSupportDialog.activity records the activity that created it. Later activities reuse
        // it until onDestroy clears the static.
        if (NotSupportDialog.instance == null) {
            NotSupportDialog.instance = new NotSupportDialog(this);
            NotSupportDialog.instance.setCancelable(false);
            NotSupportDialog.activity = this;
        }
        connectWebDialog = NotSupportDialog.instance;

        castConnectImage.setOnClickListener(this);
        viewPager.setOnClickListener(this);
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        remoteLayout.setOnClickListener(this);
        channelLayout.setOnClickListener(this);
        // The premium icon is always hidden on this screen.
        castPremiumImage.setVisibility(View.GONE);

        // setupPager must follow the findViewById calls because it uses viewPager and the tab
        // views. Registering afterwards means connect events are delivered only once the pager
        // exists.
        setupPager();
        EventBus.getDefault().register(this);

        titleText.setText(getString(R.string.remote_tv));

        bannerLayout = findViewById(R.id.fr_banner);

        boolean bannerAdEnabled = false;
        // Banners are enabled only when RemoteConfigHolder.enabled is true and the "banner_remote"
        // flag is true. Any exception while reading them leaves banners off.
        try {
            bannerAdEnabled = RemoteConfigHolder.enabled && (RemoteConfigHolder.remoteConfig.getBoolean("banner_remote"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The load call always happens, and whether an ad is shown is left to AdManager through
        // the last argument.
        AdManager.loadBannerAd(
                this,
                "ca-app-pub-0000000000000000/0000000000",
                bannerLayout,
                bannerAdEnabled
        );
    }

    /**
     * Called from initView and again after every successful connect. Each call refreshes the cast
     * icon, installs a new adapter and returns to the Remote tab.
     */
    public final void setupPager() {
        // Check connect, change icon
        if (castConnectImage != null) {
            // Check connect web
            if (TVConnectController.getInstance().isConnectWeb) {
                castConnectImage.setImageResource(R.drawable.ic_cast_not_connect);
            } else {
                castConnectImage.setImageResource(TVConnectController.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
            }
        }

        final RemotePagerAdapter pagerAdapter = new RemotePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both tab pages alive while the other is visible, so switching tabs
        // does not recreate their fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPagingEnabled(false);
        // This runs before the page listener is attached, so the first selection styles the tabs
        // directly.
        selectTab(0, true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passing false avoids setting the current item again, since the pager is already
                // on this page.
                selectTab(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Only positions 0 and 1 change the tab styling; any other value can still move the pager when
     * changePager is true but leaves the tabs as they were. For example, selectTab(1, true) moves
     * to the Channel page, turns the remote text grey and turns the channel text white.
     */
    public final void selectTab(int position, boolean changePager) {
        if (changePager) viewPager.setCurrentItem(position);
        if (position == 0) {
            remoteIcon.setSelected(true);
            // The remote icon switches between a platform drawable when selected and
            // ic_remote_new_off when not, while the channel icon relies only on its selected
            // state.
            remoteIcon.setImageResource(android.R.drawable.ic_menu_manage);
            channelIcon.setSelected(false);
            channelText.setTextColor(ColorResources.getColor(this, R.color.color_939393));
            remoteText.setTextColor(ColorResources.getColor(this, R.color.white));
        } else if (position == 1) {
            remoteIcon.setSelected(false);
            remoteText.setTextColor(ColorResources.getColor(this, R.color.color_939393));
            remoteIcon.setImageResource(R.drawable.ic_remote_new_off);
            channelIcon.setSelected(true);
            channelText.setTextColor(ColorResources.getColor(this, R.color.white));
        }
    }
}
