/*
 * Holds only the root view of dialog_rate; the constructor hands its arguments to SimpleBinding
 * and looks up no child views.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.SimpleBinding;

/** Binding of dialog_rate; its screen finds its views itself, so the binding holds only the root. */
public class DialogRateBindingImpl extends SimpleBinding {
    public DialogRateBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
