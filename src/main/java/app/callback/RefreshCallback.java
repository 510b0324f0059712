/*
 * Only stores the given target, typed as Object, and adds no methods of its own to the dialog's
 * listener interface.
 */
package app.callback;

import app.dialog.NoResourceDialog;

/**
 * Listener of the "no resource found" dialog; its target is the browser screen whose page the
 * dialog's Refresh reloads.
 */
public final class RefreshCallback implements NoResourceDialog.NoResourceListener {
    public final Object target;

    public RefreshCallback(Object target) {
        this.target = target;
    }
}
