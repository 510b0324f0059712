/*
 * Confirms leaving the browser screen. setupViews finds the views and wires the two buttons:
 * cancel only closes, while exit closes and then notifies an optional ExitListener.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvarex.smartcast.casttv.screenmirroring.R;

public final class ExitBrowserDialog extends BaseDialog {
    public final Activity activity;
    public ExitListener listener;
    public TextView cancelButton;
    public TextView exitButton;
    public ViewGroup adsContainer;

    public ExitBrowserDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_exit_browser;
    }

    @Override
    public final void setupViews() {

        adsContainer = findViewById(R.id.main_ads_native);
        cancelButton = findViewById(R.id.tv_cancel);
        exitButton = findViewById(R.id.tv_exit);

        adsContainer = findViewById(R.id.main_ads_native);

        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        dismiss();
                    }
                });
        exitButton.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        // The dialog is dismissed before onExit runs, so the listener acts while
                        // the dialog is already closing. With a null listener, the click only
                        // dismisses.
                        dismiss();
                        ExitListener exitListener;
                        if ((exitListener = listener) != null) {
                            exitListener.onExit();
                        }
                    }
                });
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Called once for each click on the exit button, and only when a listener is set.
     */
    public interface ExitListener {
        void onExit();
    }
}
