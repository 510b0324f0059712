/*
 * Screen-mirroring screen with two actions: a guide dialog and a button that opens the system
 * wireless display settings. openCastSettings tries the Wi-Fi display settings action, then the
 * cast settings action, and shows a toast when neither can be started. lastButtonClicked records
 * which action was tried last so the error handlers can try it again.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import app.dialog.GuideDialog;

public class SMActivity extends BaseActivity implements View.OnClickListener {
    public ImageView castPremiumIcon, backIcon, castConnectIcon;
    public TextView titleView;
    public Button guideButton, mirrorButton;
    /**
     * 0 before any tap, 1 after the guide button, 2 after the mirroring button.
     */
    public int lastButtonClicked = 0;

    @Override
    public final void onResume() {
        super.onResume();
        if (castPremiumIcon != null) {
            castPremiumIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_sm_guide;
    }

    @Override
    public final void loadMediaFromIntent() {
        /* Do nothing */
    }

    @Override
    public final void initViews() {
        backIcon = findViewById(R.id.imv_back);
        guideButton = findViewById(R.id.btn_hty);
        castPremiumIcon = findViewById(R.id.cast_premium);
        castConnectIcon = findViewById(R.id.cast_connect);
        titleView = findViewById(R.id.tv_title);
        mirrorButton = findViewById(R.id.btn_start_screen_mirroring);
        // The connect and premium icons are hidden here, and onResume hides the premium icon again
        // each time.
        castConnectIcon.setVisibility(View.GONE);
        titleView.setText(getString(R.string.mirror_screen));
        castPremiumIcon.setVisibility(View.GONE);
        backIcon.setOnClickListener(this);
        castPremiumIcon.setOnClickListener(this);
        guideButton.setOnClickListener(this);
        mirrorButton.setOnClickListener(this);
    }

    @Override
    public final void onBackPressed() {
        navigateBack();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imv_back) {
            onBackPressed();
        } else if (id == R.id.cast_premium) {
            openCastSettings();
        } else if (id == R.id.btn_hty) {
            try {
                lastButtonClicked = 1;
                new GuideDialog(this).show();
            } catch (Exception e) {
                e.printStackTrace();
                // lastButtonClicked was set to 1 just above, so a failing dialog is tried once
                // more here, and a second failure is not caught.
                if (lastButtonClicked == 1) {
                    new GuideDialog(this).show();
                } else if (lastButtonClicked == 2) {
                    openCastSettings();
                }
            }
        } else if (id == R.id.btn_start_screen_mirroring) {
            try {
                lastButtonClicked = 2;
                openCastSettings();
            } catch (Exception e) {
                e.printStackTrace();
                openCastSettings();
            }
        }
    }

    /**
     * Either settings action may have no handling activity on a device, so a failed start falls
     * through to the next action and finally to a long toast.
     */
    public final void openCastSettings() {
        try {
            startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                startActivity(new Intent("android.settings.CAST_SETTINGS"));
            } catch (Exception e2) {
                e2.printStackTrace();
                Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_LONG).show();
            }
        }
    }
}
