/*
 * Shows a pairing alert whose cancel and OK buttons both hand this dialog to PairingClickListener
 * with a code, 1 for cancel and 2 for OK, and that class reacts to the click.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;

public final class PairingAlertDialog extends Dialog {
    public static final int defaultState = 0;
    public AppCompatButton cancelButton;
    public AppCompatButton okButton;
    public final PairingListener listener;

    public PairingAlertDialog(SearchTVActivity context, PairingListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar. The feature has to be requested while no content is set, so this
        // call sits before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pairing_alert);
        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(new PairingClickListener(this,1));
        okButton.setOnClickListener(new PairingClickListener(this,2));
    }

    public interface PairingListener {
        void onPair();

        void onCancel();
    }
}
