/*
 * Holds only the root view of dialog_exit_app; the constructor hands its arguments to
 * SimpleBinding and looks up no child views.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.SimpleBinding;

/** Binding of dialog_exit_app; its screen finds its views itself, so the binding holds only the root. */
public class DialogExitAppBindingImpl extends SimpleBinding {
    public DialogExitAppBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
