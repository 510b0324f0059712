/*
 * Shows a permission prompt in a BaseDialog, and setupViews logs view_popup_permission. Both
 * buttons log click_go_settings_popup with a click value of cancel or settings, then dismiss. Only
 * the settings button calls SettingsListener.onSettingsClick, and it does so before the dismiss.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.os.BundleKt;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import analytics.Analytics;
import kotlin.Pair;

public final class PopupPermissionDialog extends BaseDialog {
  public TextView settingsView;
  public TextView cancelView;
  public final SettingsListener listener;

  @Override
  public final int getLayoutId() {
    return R.layout.dialog_allow_permission;
  }

  @Override
  public final void setupViews() {
    Bundle params = BundleKt.bundleOf(new Pair<>("screen", "popup"));
    Analytics.getInstance().logEvent(params, "view_popup_permission");
    cancelView = this.findViewById(R.id.tv_cancel);
    settingsView = this.findViewById(R.id.tv_setting);
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Uses the same event name as the settings button; the click value tells the two apart.
        Bundle params = BundleKt.bundleOf(new Pair<>("click", "cancel"));
        Analytics.getInstance().logEvent(params, "click_go_settings_popup");
        dismiss();
      }
    });
    settingsView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle param = BundleKt.bundleOf(new Pair<>("click", "settings"));
        Analytics.getInstance().logEvent(param, "click_go_settings_popup");
        // The listener must be non-null, since it is called without a check and dismiss comes
        // after it.
        listener.onSettingsClick();
        dismiss();
      }
    });
  }

  public PopupPermissionDialog(Context context, SettingsListener listener) {
    super(context);
    this.listener = listener;
  }

  public interface SettingsListener {
    void onSettingsClick();
  }
}
