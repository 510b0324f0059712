/*
 * Asks for a PIN in a BaseDialog. setupViews logs a view_enter_code event, restyles the window and
 * binds the PIN field and buttons, then hands OK and Cancel to PinOkClickListener and
 * PinCancelClickListener with this dialog and the codes 3 and 1. The field takes masked digits,
 * and the OK button's colors follow whether the field is empty. A FocusAndShowKeyboard posted to
 * the field runs once the view is attached.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;

import app.util.HidePasswordTransformation;
import analytics.Analytics;
import listeners.PinCancelClickListener;
import listeners.PinOkClickListener;

public final class PinCodeDialog extends BaseDialog {
  public static final int defaultPinState = 0;
  public final Bundle pinParams = new Bundle();
  public final Activity activity;
  public final PinCodeListener listener;
  public final Bundle enterCodeParams = new Bundle();
  public final Bundle cancelParams = new Bundle();
  public TextView pinCancelButton;
  public TextView pinOkButton;
  public EditText pinInput;

  public PinCodeDialog(SearchTVActivity activity, PinCodeListener listener) {
    super(activity);
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.dialog_pin_code;
  }

  @Override
  public final void setupViews() {
    // Logged each time setupViews runs, which is each time onCreate runs for this dialog.
    enterCodeParams.putString("screen", "code");
    Analytics.getInstance().logEvent(enterCodeParams, "view_enter_code");
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
    // This runs after BaseDialog's own window setup, so these values are applied last.
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    layoutParams.copyFrom(getWindow().getAttributes());
    getWindow().setAttributes(layoutParams);
    pinOkButton = findViewById(R.id.tv_pinCodeOk);
    pinInput = findViewById(R.id.edt_pinCodeInput);
    pinCancelButton = findViewById(R.id.tv_pinCodeCancel);
    // The integer codes pass through to the listener classes, which decide what they mean.
    pinOkButton.setOnClickListener(new PinOkClickListener(this, 3));
    pinCancelButton.setOnClickListener(new PinCancelClickListener(this, 1));
    // A numeric keypad with masked digits.
    pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    pinInput.setTransformationMethod(new HidePasswordTransformation());
    // Only onTextChanged acts. It fires on every edit, deletions included, so the OK style tracks
    // the field after each keystroke; before the first edit, OK keeps the layout's own style.
    pinInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {}

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty input restores the grey text and idle border. Non-empty input restores the
        // white text and the active background.
        if (pinInput.getText().toString().isEmpty()) {
          pinOkButton.setTextColor(context.getResources().getColor(R.color.color_B3B5B9));
          pinOkButton.setBackgroundResource(R.drawable.border_edt_pin_code);
        } else {
          pinOkButton.setTextColor(context.getResources().getColor(R.color.white));
          pinOkButton.setBackgroundResource(R.drawable.border_verify_pin_code);
        }
      }
    });
    // View.post holds the runnable until the field is attached, so it runs after this setup
    // finishes rather than inside onCreate.
    pinInput.post(new FocusAndShowKeyboard(pinInput));
  }

  public interface PinCodeListener {
    void onNext();

    void onCancel();
  }
}
