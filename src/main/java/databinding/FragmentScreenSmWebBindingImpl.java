/*
 * Holds only the root view of fragment_screen_sm_web; the constructor hands its arguments to
 * SimpleBinding and looks up no child views.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.SimpleBinding;

/** Binding of fragment_screen_sm_web; its screen finds its views itself, so the binding holds only the root. */
public class FragmentScreenSmWebBindingImpl extends SimpleBinding {
    public FragmentScreenSmWebBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
