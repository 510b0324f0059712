/*
 * Provides the page that opens the system Wi-Fi Display settings for casting and shows a guide
 * dialog. The start button opens the settings directly when AdConfig's skipRewardDialog is set;
 * otherwise it first shows a RewardDialog, whose listener can later lead to
 * openWifiDisplaySettings. That method records in settingsOpened that the app went to the settings
 * screen. onResume uses this flag to set AppOpenManager.g().k back to true once the user returns.
 */
package screen.mirror.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.dialog.GuideDialog;
import app.dialog.RewardDialog;

import com.ads.mia.admob.AppOpenManager;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.ScreenMirrorActivity;

import config.AdConfig;
import state.AppState;

/**
 * Fragment managing the settings and initiation of screen mirroring services.
 * Handles interaction with system Wi-Fi settings for direct casting.
 */
public class MirrorSettingsFragment extends Fragment implements View.OnClickListener {

    public ScreenMirrorActivity activity;
    public Button startButton;
    public Button helpButton;
    public boolean settingsOpened = false;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a ScreenMirrorActivity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (ScreenMirrorActivity) context;
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();

        // Handle Help/How-To
        if (viewId == R.id.btn_hty) {
            try {
                if (activity != null) {
                    new GuideDialog(activity).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (activity != null) {
                    new GuideDialog(activity).show();
                }
            }
        }
        // Start Mirroring
        else if (viewId == R.id.btn_start_screen_mirroring) {
            try {
                if (AdConfig.getInstance().skipRewardDialog) {
                    openWifiDisplaySettings();
                } else {
                    new RewardDialog(activity, new SettingsDialogListener(this)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                openWifiDisplaySettings();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_screen_sm_direct, container, false);
        helpButton = root.findViewById(R.id.btn_hty);
        startButton = root.findViewById(R.id.btn_start_screen_mirroring);
        helpButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        return root;
    }

    /**
     * Attempts to open the Wi-Fi Display settings menu via intent,
     * falling back to the cast settings.
     */
    public final void openWifiDisplaySettings() {
        try {
            settingsOpened = true;
            AppOpenManager.g().k = false;
            // Not every device has this settings screen. A failed start lands in the catch, which
            // tries the cast settings instead, and a second failure is only logged.
            startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                settingsOpened = true;
                AppOpenManager.g().k = false;
                startActivity(new Intent("android.settings.CAST_SETTINGS"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // This is set whether or not either settings screen opened.
        AppState.mirroringStarted = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // settingsOpened is never reset, so after the first trip to settings every later resume
        // sets the flag back to true.
        if (settingsOpened) {
            AppOpenManager.g().k = true;
        }
    }

    /**
     * Listener passed to the reward dialog.
     */
    public final class SettingsDialogListener implements RewardDialog.RewardListener {
        public final MirrorSettingsFragment fragment;
        public SettingsDialogListener(MirrorSettingsFragment fragment) {
            this.fragment = fragment;
        }
    }
}
