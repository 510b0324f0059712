/*
 * Acts on a star rating with up to two store attempts: the Play Store app link first, then the web
 * listing if no app opens that, then the thanks toast if neither opens.
 */
package base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.belvarex.smartcast.casttv.screenmirroring.R;

/**
 * Receives the stars given in the rating dialog. Four or five stars open the app's store listing;
 * fewer only thank the user.
 */
public class RatingCallback {
    public final Activity activity;

    public RatingCallback(Activity activity) {
        this.activity = activity;
    }

    public void onRated(float stars) {
        // The boundary is inclusive: 4.0 opens the store, while 3.5 only shows the thanks toast.
        if (stars >= 4f) {
            // The listing is found by this app's own package name, so it follows whatever id the
            // app is installed under.
            String packageName = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                } catch (ActivityNotFoundException ignored) {
                    Toast.makeText(activity, R.string.rating_dialog_thanks, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(activity, R.string.rating_dialog_thanks, Toast.LENGTH_SHORT).show();
        }
    }
}
