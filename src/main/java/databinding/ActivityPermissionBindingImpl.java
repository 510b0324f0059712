/*
 * Holds only the root view of activity_permission; the constructor passes both arguments to
 * SimpleBinding and looks up no child views.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.SimpleBinding;

/** Binding of activity_permission; its screen finds its views itself, so the binding holds only the root. */
public class ActivityPermissionBindingImpl extends SimpleBinding {
    public ActivityPermissionBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
