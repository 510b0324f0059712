/*
 * Shows a "connecting to" message for one named device with a cancel control. It gives BaseDialog
 * its layout id, and setupViews looks up the two text views and wires the cancel button.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belvarex.smartcast.casttv.screenmirroring.R;

public final class ConnectFireTvDialog extends BaseDialog {
    public final String deviceName;
    public final Context context2;
    public TextView cancelButton;
    public TextView connectingText;

    public ConnectFireTvDialog(FragmentActivity context, String deviceName) {
        super(context);
        this.context2 = context;
        this.deviceName = deviceName;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_connect_fire_tv;
    }

    @Override
    public final void setupViews() {
        this.connectingText = findViewById(R.id.tv_connectFireTV);
        this.cancelButton = findViewById(R.id.tv_cancel);
        // The device name is joined after a single space. A null name prints as the text "null"
        // through Java string concatenation.
        this.connectingText.setText(context2.getString(R.string.connecting_to) + " " + deviceName);
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        // Cancel only closes the dialog. Nothing here stops a connection that is
                        // already in progress.
                        dismiss();
                    }
                });
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
