/*
 * A dialog show listener whose onShow does nothing when the dialog appears.
 */
package lf;

import android.content.DialogInterface;

public final class EmptyShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
    }
}
