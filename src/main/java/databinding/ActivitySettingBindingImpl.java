/*
 * Holds only the root view of activity_setting; the constructor hands its arguments to
 * SimpleBinding and looks up no child views.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.SimpleBinding;

/** Binding of activity_setting; its screen finds its views itself, so the binding holds only the root. */
public class ActivitySettingBindingImpl extends SimpleBinding {
    public ActivitySettingBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
