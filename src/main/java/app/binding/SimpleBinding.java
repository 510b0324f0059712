/*
 * Gives ViewDataBinding the minimum it requires: a dirty flag that starts true, is cleared by
 * executeBindings and is set again by invalidateAll, which then asks for a rebind. No variable or
 * observed field is ever accepted.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * A binding without variables or expressions, as the data binding compiler would generate it for
 * a layout that only needs its views (hand-written here: there is no binding compiler).
 */
public abstract class SimpleBinding extends ViewDataBinding {
    private boolean dirty = true;

    protected SimpleBinding(DataBindingComponent component, View root) {
        // Zero local observable fields, which matches onFieldChange never reporting a change.
        super(component, root, 0);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
        // Every read and write of dirty holds this binding's monitor, which invalidateAll and
        // hasPendingBindings share.
        synchronized (this) {
            dirty = false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // False tells the caller that this binding has no variable with that id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
