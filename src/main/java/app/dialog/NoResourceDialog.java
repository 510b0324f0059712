/*
 * Tells the user that nothing usable was found and offers a retry. The refresh area reaches the
 * YouTube browser activity through the RefreshCallback's target: it raises the static isReloading
 * flag, reloads that activity's WebView, then closes the dialog. The close icon only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.youtube_browser.YoutubeWebsScreenActivity;

import app.callback.RefreshCallback;

public final class NoResourceDialog extends Dialog {
    /**
     * Assigned a RefreshCallback in the constructor. The refresh click depends on that type, and
     * on its target being a YoutubeWebsScreenActivity.
     */
    public final NoResourceListener listener;
    public RelativeLayout refreshLayout;

    public NoResourceDialog(Context context, RefreshCallback callback) {
        super(context);
        this.listener = callback;
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_no_resource_found);
        // Back presses and outside touches close the dialog without reloading, the same as the
        // close icon.
        setCancelable(true);
        // The transparent window background lets the layout's own shape show. Width is
        // MATCH_PARENT and height is WRAP_CONTENT.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        getWindow().setAttributes(layoutParams);
        this.refreshLayout = findViewById(R.id.rl_refresh);
        findViewById(R.id.imv_close)
                .setOnClickListener(
                        new View.OnClickListener() {
                            public final void onClick(View view) {
                                dismiss();
                            }
                        });
        this.refreshLayout.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        YoutubeWebsScreenActivity activity =
                                (YoutubeWebsScreenActivity) ((RefreshCallback) listener).target;
                        // Raised before reload is called, so the flag is already true when the
                        // reload begins.
                        YoutubeWebsScreenActivity.isReloading = Boolean.TRUE;
                        activity.webView.reload();
                        // The dialog is dismissed after the reload is requested, while the WebView
                        // carries on loading.
                        dismiss();
                    }
                });
    }

    public interface NoResourceListener {}
}
