/*
 * A Runnable that gives an EditText focus and then asks the input method service to show the soft
 * keyboard for it.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Focus is requested first because showSoftInput acts on the focused view.
 */
public final class FocusAndShowKeyboard implements Runnable {
    public final EditText editText;

    public FocusAndShowKeyboard(EditText editText) {
        this.editText = editText;
    }

    public final void run() {
        this.editText.requestFocus();
        ((InputMethodManager) this.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
