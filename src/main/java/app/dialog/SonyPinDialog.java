/*
 * Supplies dialog_pin_code as its layout and, in setupViews, styles the window as a full-width
 * panel with the AnimationDialog animation. It then finds the views, wires OK to
 * PinConfirmClickListener and Cancel to dismiss, makes the field a hidden numeric one, recolours
 * OK as text changes, and posts a focus and keyboard request. The view fields are set only inside
 * setupViews, so they are null before it runs.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import app.util.HidePasswordTransformation;

/**
 * Asks for the PIN the TV displays. OK sends it through PinConfirmClickListener, and Cancel only
 * closes.
 */
public final class SonyPinDialog extends BaseDialog {
    /**
     * Stored for callers; the text watcher reads colours through context, not through this field.
     */
    public final Activity activity;
    public EditText pinInput;
    public TextView cancelButton;
    public TextView okButton;

    public SonyPinDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_pin_code;
    }

    @Override
    public final void setupViews() {
        // The transparent background shows the layout's own shape. The layout is full width and
        // wrap height.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Re-setting the attributes applies the windowAnimations change made to the live object.
        layoutParams.copyFrom(getWindow().getAttributes());
        getWindow().setAttributes(layoutParams);
        // OK must be found before the text watcher is added, since the watcher recolours it.
        this.okButton = findViewById(R.id.tv_pinCodeOk);
        this.pinInput = findViewById(R.id.edt_pinCodeInput);
        this.cancelButton = findViewById(R.id.tv_pinCodeCancel);
        // The confirm listener is given the whole dialog, whose pinInput and button fields are
        // public.
        this.okButton.setOnClickListener(new PinConfirmClickListener(this));
        this.cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        dismiss();
                    }
                });
        // A numeric keypad with hidden digits.
        this.pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The input type only picks the keyboard; the transformation decides how the typed digits
        // are drawn.
        this.pinInput.setTransformationMethod(new HidePasswordTransformation());
        this.pinInput.addTextChangedListener(
                new TextWatcher() {
                    // The before and after hooks are left empty; only onTextChanged reacts.
                    public final void afterTextChanged(Editable editable) {
                    }

                    public final void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {
                    }

                    public final void onTextChanged(
                            CharSequence s, int start, int before, int count) {
                        // The empty check only changes the colour: OK stays clickable, so an empty
                        // PIN can still be sent.
                        if (pinInput.getText().toString().isEmpty()) {
                            okButton.setTextColor(
                                    context.getResources().getColor(R.color.color_gray9));
                        } else {
                            okButton.setTextColor(
                                    context.getResources().getColor(R.color.color_main));
                        }
                    }
                });
        // Posted so focus and the keyboard request run once the field is laid out and attached.
        this.pinInput.post(new FocusAndShowKeyboard(this.pinInput));
    }
}
