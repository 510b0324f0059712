/*
 * Shows a static guide screen from activity_guide_fire_tv and recolours the status bar. It opens a
 * DebugPermissionDialog on setup unless the "set_show" flag in the private "app-content"
 * preferences is true. The close icon finishes the activity.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import base.BaseActivity;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import compat.ColorResources;

import app.dialog.DebugPermissionDialog;

import prefs.AppContextHolder;

public class GuideFireTVActivity extends BaseActivity {

  @Override
  public final int getLayoutId() {
    return R.layout.activity_guide_fire_tv;
  }

  @Override
  public final void onPrepareView() {

  }

  @Override
  public final void initView() {

    // Clearing the translucent flag and asking the window to draw system bar backgrounds is what
    // lets the setStatusBarColor call below take effect.
    Window window = getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(ColorResources.getColor(this, R.color.color_txt));

    SharedPreferences firstTimeLaunchIntroduce = AppContextHolder.getInstance(this).context.getSharedPreferences("app-content", Context.MODE_PRIVATE);
    // A missing key counts as false, so the dialog appears until something else stores true under
    // "set_show"; this screen only reads the flag and never writes it.
    boolean isAppFirstProject = firstTimeLaunchIntroduce.getBoolean("set_show", false);
    if (!isAppFirstProject) {
      DebugPermissionDialog debugPermissionDialog = new DebugPermissionDialog(this);
      if (!debugPermissionDialog.isShowing()) {
        debugPermissionDialog.show();
      }
    }

    ImageView imv_close = findViewById(R.id.imv_close);
    imv_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

}
