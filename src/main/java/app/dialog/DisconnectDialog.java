/*
 * Asks the user to confirm ending a TV connection. onCreate sets up the window, then picks the
 * title according to whether the shared TVConnectController reports a web-browser connection. Both
 * buttons only forward the choice to a DisconnectListener taken from the public listener field, so
 * the caller decides what happens next, including closing the dialog.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.connectsdk.TVConnectController;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.view.TextViewITG;

public final class DisconnectDialog extends Dialog {
    public final Context context;
    public final String deviceName;
    /**
     * Optional. While it is null, both buttons do nothing at all, not even close the dialog.
     */
    public DisconnectListener listener;
    public TextView cancelButton;
    public TextViewITG titleView;
    public TextView disconnectButton;

    public DisconnectDialog(Context context, String deviceName) {
        super(context);
        this.deviceName = deviceName;
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_disconnect);
        // Transparent background, full width and wrap height. The attributes are re-set
        // so the windowAnimations change made on the live object is applied.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        getWindow().setAttributes(layoutParams);
        this.titleView = findViewById(R.id.tv_title_disconnect);
        this.titleView.setSelected(true);
        this.cancelButton = findViewById(R.id.tv_cancel);
        this.disconnectButton = findViewById(R.id.tv_disconnect);
        // With a null device name, the title keeps whatever text the layout gives it.
        if (this.deviceName != null) {
            // This is read once, at creation, so a change in connection type while the dialog is
            // open does not update the title.
            boolean isConnectWeb = TVConnectController.getInstance().isConnectWeb;
            if (isConnectWeb) {
                this.titleView.setText(context.getString(R.string.Disconnect_with_web_browser));
            } else {
                this.titleView.setText(context.getString(R.string.Disconnect_with)
                        + " "
                        + this.deviceName);
            }
        }
        // Neither button calls dismiss, so the listener is responsible for closing the dialog.
        this.cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        DisconnectListener disconnectListener;
                        if ((disconnectListener = listener) != null) {
                            disconnectListener.cancel();
                        }
                    }
                });
        this.disconnectButton.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        DisconnectListener disconnectListener;
                        if ((disconnectListener = listener) != null) {
                            disconnectListener.disconnect();
                        }
                    }
                });
    }

    /**
     * Receives the user's choice: cancel comes from the cancel button and disconnect from the
     * disconnect button.
     */
    public interface DisconnectListener {
        void cancel();

        void disconnect();
    }
}
