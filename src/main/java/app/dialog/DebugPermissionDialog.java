/*
 * Shows a BaseDialog asking to allow debugging. On OK with the checkbox ticked, it stores set_show
 * = true in the "app-content" preferences and dismisses; without the tick it only dismisses.
 * onCreate then re-applies the full-width, wrap-height layout after BaseDialog's setup.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import prefs.AppContextHolder;

public final class DebugPermissionDialog extends BaseDialog {
  public CheckBox checkBox;

  @Override
  public final int getLayoutId() {
    return R.layout.dialog_allow_debug;
  }

  @Override
  public final void setupViews() {
    checkBox = this.findViewById(R.id.imv_check);
    Button okButton = this.findViewById(R.id.tv_ok);
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only a ticked box writes the flag. An unticked box leaves any earlier value in place, so
        // this path never sets set_show back to false.
        if (checkBox.isChecked()) {
          SharedPreferences preferences = AppContextHolder.getInstance(context).
                  context.getSharedPreferences("app-content", 0);
          SharedPreferences.Editor editor = preferences.edit();
          editor.putBoolean("set_show", true);
          editor.apply();
        }
        dismiss();
      }
    });

  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, which has already set the same size, so this repeats BaseDialog's
    // layout.
    this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    WindowManager.LayoutParams layoutParams =
            new WindowManager.LayoutParams();

    layoutParams.copyFrom(this.getWindow().getAttributes());
    this.getWindow().setAttributes(layoutParams);
  }

  public DebugPermissionDialog(Context context) {
    super(context);
    this.context = context;
  }
}
