/*
 * Tells the user that a feature is not supported. OK closes the dialog and finishes whatever
 * activity is held in the static activity field. show and dismiss keep the isShowing flag in step
 * with whether the dialog is visible.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvarex.smartcast.casttv.screenmirroring.R;

public final class NotSupportDialog extends BaseDialog {
    /**
     * Static, so it is shared by every instance and stays set between dialogs. While it is null,
     * OK only dismisses.
     */
    public static Activity activity;
    public static NotSupportDialog instance;
    public TextView titleView;
    public boolean isShowing;

    public NotSupportDialog(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_not_support;
    }

    @Override
    public final void setupViews() {
        titleView = findViewById(R.id.title);

        findViewById(R.id.tv_ok)
                .setOnClickListener(
                        new View.OnClickListener() {
                            public final void onClick(View view) {
                                dismiss();
                                Activity activity;
                                if ((activity = NotSupportDialog.activity) != null) {
                                    activity.finish();
                                }
                            }
                        });
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss. Because Dialog.cancel goes through dismiss, a back-press
        // cancel resets the flag too.
        isShowing = false;
    }

    @Override
    public final void show() {
        // Set before super.show, so the flag is already true while the window is being shown.
        isShowing = true;
        super.show();
    }
}
