/*
 * Confirms a successful subscription. Its okay button closes the dialog and then finishes the IAP
 * activity, reached through the IAPListenerWrapper passed at construction.
 */
package app.dialog;

import android.view.View;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub.IAPActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub.IAPListenerWrapper;

public final class SubSuccessDialog extends BaseDialog {
    /**
     * Declared as the empty marker type, but it always holds an IAPListenerWrapper, since that is
     * the only type the constructor accepts.
     */
    public final SubSuccessListener listener;

    public SubSuccessDialog(IAPActivity activity, IAPListenerWrapper listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_sub_success;
    }

    @Override
    public final void setupViews() {
        findViewById(R.id.btn_okay)
                .setOnClickListener(
                        new View.OnClickListener() {
                            public final void onClick(View view) {
                                // The dialog is dismissed first, so its window is gone before its
                                // host activity finishes.
                                dismiss();
                                ((IAPListenerWrapper) listener).listener.activity.finish();
                            }
                        });
    }

    /**
     * A marker with no methods. The click casts it back to IAPListenerWrapper.
     */
    public interface SubSuccessListener {}
}
