/*
 * Promotes another app with a cover image loaded from the network. Both buttons dismiss the dialog
 * and then act through the listener, which is cast to ConnectTvTask.ConnectTvListener to reach its
 * task's activity. Close simply backs out of that activity. Continue first records the choice in
 * preferences, opens a store page, and then also backs out.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.ConnectTvTask;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;

import prefs.AppContextHolder;

public final class MoreAppDialog extends BaseDialog {
    public final Activity activity;
    /**
     * Set by the caller. On click it is cast to ConnectTvTask.ConnectTvListener, so any other
     * implementation throws ClassCastException.
     */
    public MoreAppListener listener;
    public ImageView closeButton;
    public Button continueButton;
    public ImageView coverImage;

    public MoreAppDialog(SearchTVActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_more_app;
    }

    @Override
    public final void setupViews() {
        this.closeButton = findViewById(R.id.imv_close);
        this.continueButton = findViewById(R.id.btn_continue);
        this.coverImage = findViewById(R.id.imv_cover);
        // Glide fetches the image asynchronously and binds it to the cover view, tied to the
        // activity's lifecycle.
        com.bumptech.glide.Glide.with(activity)
                .load(
                        "https://lh3.googleusercontent.com/deQQqyUOaJ2gW5C3xLnRMTrRYyPE1X4DAxi_QYXgV"
                                + "O1nlK4yJYqitgxaTTR3HeR63g=h310")
                .into(coverImage);

        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        dismiss();
                        MoreAppListener moreAppListener;
                        // With no listener set, the close button only dismisses the dialog.
                        if ((moreAppListener = listener) != null) {
                            ((ConnectTvTask.ConnectTvListener) moreAppListener)
                                    .task.activity.onBackPressed();
                        }
                    }
                });
        continueButton.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        dismiss();
                        MoreAppListener moreAppListener;
                        if ((moreAppListener = listener) != null) {
                            ConnectTvTask task = ((ConnectTvTask.ConnectTvListener) moreAppListener)
                                    .task;
                            try {
                                Context context = task.activity;
                                SearchTVActivity activity = task.activity;
                                // Stores more_app = true in the private "app-content" preferences
                                // (mode 0 is MODE_PRIVATE). apply writes the change to disk in the
                                // background.
                                AppContextHolder.getInstance(context).context
                                    .getSharedPreferences("app-content", 0)
                                    .edit()
                                    .putBoolean("more_app", true)
                                    .apply();
                                // Opens the listing with an ACTION_VIEW intent, which goes to
                                // whichever app handles that link.
                                activity.startActivity(
                                    new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(
                                            "https://play.google.com/store/apps/details?id="
                                                + "com.belvarex.smartcast.casttv.screenmirroring")));
                                // The back press runs after startActivity returns, so the search
                                // screen closes behind the newly opened page.
                                activity.onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                                task.activity.onBackPressed();
                            }
                        }
                    }
                });
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * A marker with no methods; callers depend on the cast to the concrete listener type.
     */
    public interface MoreAppListener {}
}
