/*
 * Shows a fixed progress layout while a video is being extracted. Because it is not cancelable,
 * back presses and outside touches do not close it, so the caller must dismiss it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.belvarex.smartcast.casttv.screenmirroring.R;

public final class ExtractingVideoDialog extends Dialog {
    public ExtractingVideoDialog(Context context) {
        super(context);
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_extacting_video);
        setCancelable(false);
    }
}
