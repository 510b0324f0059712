/*
 * Settings screen whose rows each open a destination: the store subscriptions page, language
 * choice, the how-to-use guide, a share sheet, the rating dialog or the privacy page. initViews
 * binds every row to this activity, and onClick routes taps by view id. initViews also registers
 * the screen on the default EventBus, and onDestroy unregisters it. While registered, a
 * ConnectEvent hides the premium row. Each onResume rebuilds the banner container and asks
 * AdManager to load a banner into it.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.RatingDialog;

import ads.loader.AdManager;

import base.BaseActivity;
import base.RatingCallback;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.how_to_use.HowToUseActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.language.LanguageActivity;

import util.ActivityUtils;
import util.AdSettings;

import events.ConnectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView versionText;
    public LinearLayout premiumLayout;
    public LinearLayout languagesLayout;
    public LinearLayout howToUseLayout;
    public LinearLayout shareLayout;
    public LinearLayout rateAppLayout;
    public LinearLayout privacyPolicyLayout;
    public View dividerLine;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public final void initListeners() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void initViews() {
        // EventBus throws if the same subscriber registers twice, so initViews must run only once
        // per instance; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Hàm ánh xạ ở đây
        backButton = findViewById(R.id.iv_back);
        versionText = findViewById(R.id.tv_version);

        premiumLayout = findViewById(R.id.ln_premium);
        languagesLayout = findViewById(R.id.ln_languages);
        howToUseLayout = findViewById(R.id.ln_htu);
        shareLayout = findViewById(R.id.ln_share);
        rateAppLayout = findViewById(R.id.ln_rate_app);
        privacyPolicyLayout = findViewById(R.id.ln_privacy_policy);
        dividerLine = findViewById(R.id.view_line);

        // All rows share this activity as their one listener, so a new row needs both a
        // setOnClickListener call here and a case in onClick.
        backButton.setOnClickListener(this);
        premiumLayout.setOnClickListener(this);
        languagesLayout.setOnClickListener(this);
        howToUseLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        rateAppLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);

        //Set thông tin cho các textview ở đây

        versionText.setText(getString(R.string.version) + " 1.2.1");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Lint flags switching on resource ids because ids are not constants in library modules;
        // the annotation above silences that warning.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.ln_premium:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                startActivity(intent);

                break;

            case R.id.ln_languages:
                intent = new Intent(this, LanguageActivity.class);
                // The boolean extra SETTING is set to true only for this launch of
                // LanguageActivity.
                intent.putExtra("SETTING", true);
                startActivity(intent);
                // afterStartActivity follows the two in-app launches, languages and how-to-use,
                // but not the intents that leave the app.
                ActivityUtils.afterStartActivity(this);
                break;

            case R.id.ln_htu:
                startActivity(new Intent(this, HowToUseActivity.class));
                ActivityUtils.afterStartActivity(this);
                break;

            case R.id.ln_rate_app:
                // RATED is read from the private "data" preferences with a default of false, so on
                // a fresh install the dialog is shown. This method never sets RATED.
                boolean rated = getSharedPreferences("data", MODE_PRIVATE).getBoolean("RATED", false);
                if (!rated) {
                    // dialog is not declared in this class, so it is a field inherited from
                    // BaseActivity.
                    dialog = new RatingDialog(this, new RatingCallback(this));
                    // SHOW_RATE is written as true before the dialog opens; apply() saves it
                    // asynchronously.
                    SharedPreferences.Editor preSetContent = getSharedPreferences("data", MODE_PRIVATE).edit();
                    preSetContent.putBoolean("SHOW_RATE", true);
                    preSetContent.apply();
                    dialog.show();
                } else {
                    Toast.makeText(this, getString(R.string.txt_thanks_you_for_rating), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ln_privacy_policy:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/"));
                startActivity(intent);
                break;
            case R.id.ln_share:
                // Any exception while building or launching the share chooser is only printed, so
                // on failure the tap has no visible effect.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // The shared text is built as: app name, blank line, recommendation line,
                    // blank line, store link, then a trailing blank line.
                    String sAux = getString(R.string.app_name) + "\n\n" + getString(R.string.let_me_recommend_you_this_application) + "\n\n";
                    sAux += "https://play.google.com/store/apps/details?id=com.belvarex.smartcast.casttv.screenmirroring" + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_one)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        handleBack();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Failures while unregistering are printed and swallowed, so destruction still
            // completes.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public final void onResume() {
        super.onResume();

        FrameLayout fr = findViewById(R.id.fr_banner);
        // Clearing the container first keeps repeated resumes from stacking several copies of the
        // banner layout.
        fr.removeAllViews();
        fr.addView(LayoutInflater.from(this).inflate(R.layout.layout_banner_control, null));
        // The divider view is handed to the loader together with the container and the banner
        // config from AdSettings.
        AdManager.loadBanner(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", fr, dividerLine, AdSettings.getBannerConfig());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectEvent event) {
        // MAIN thread mode delivers the event on the UI thread, which this view change requires.
        premiumLayout.setVisibility(View.GONE);
    }
}
