/*
 * Template for dialogs. onCreate sets the subclass's layout and makes the window transparent, full
 * width, wrap height and animated with AnimationDialog. It then calls setupViews, so subclasses
 * bind views only after the content exists.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import com.belvarex.smartcast.casttv.screenmirroring.R;

public abstract class BaseDialog extends Dialog {
  public Context context;

  public abstract int getLayoutId();

  public abstract void setupViews();

  public BaseDialog(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getLayoutId must return a real layout, because setupViews looks up views inside it.
    setContentView(getLayoutId());
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
    getWindow().setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT);
    // Copies the current attributes into a fresh LayoutParams and sets them back, re-applying them
    // to the window.
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    layoutParams.copyFrom(getWindow().getAttributes());
    getWindow().setAttributes(layoutParams);
    setupViews();
  }
}
