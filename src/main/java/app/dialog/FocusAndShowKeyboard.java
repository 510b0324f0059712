package app.dialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Focus is requested first because showSoftInput acts on the focused view. "input_method" is
 * INPUT_METHOD_SERVICE, and flag 1 is SHOW_IMPLICIT.
 */
public final class FocusAndShowKeyboard implements Runnable {
    public final EditText editText;

    public FocusAndShowKeyboard(EditText editText) {
        this.editText = editText;
    }

    public final void run() {
        this.editText.requestFocus();
        ((InputMethodManager) this.editText.getContext().getSystemService("input_method"))
                .showSoftInput(this.editText, 1);
    }
}
