/*
 * Builds the rating dialog from dialog_rate in onCreate and wires its two buttons. Later is handed
 * to a RemoteUpClickListener with action 7. Rate reads the bar, ignores zero stars, and otherwise
 * saves the flag, closes the dialog and reports. The views are looked up only in onCreate, so
 * these fields stay null until the dialog is first shown.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import app.remote.RemoteUpClickListener;
import base.RatingCallback;

/**
 * Asks the user to rate the app with stars. Rate stores RATED=true in the "data" preferences and
 * hands the stars to the callback; Later stores RATED=false. Both close the dialog.
 */
public final class RatingDialog extends Dialog {
    /** 0 keeps the host's default dialog theme. */
    public static final int DEFAULT_THEME = 0;

    /**
     * Kept for callers; preferences are read through the dialog's own context instead.
     */
    public final Activity activity;
    /**
     * May be null; the rate handler checks it before calling.
     */
    public final RatingCallback listener;
    public RatingBar ratingBar;
    public TextView laterButton;
    public TextView rateButton;

    public RatingDialog(Activity activity, RatingCallback listener) {
        super(activity, DEFAULT_THEME);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ratingBar = findViewById(R.id.rating_bar);
        laterButton = findViewById(R.id.btn_not_now);
        rateButton = findViewById(R.id.btn_rate);
        // Any action outside 0..6 is the listener's Later: RATED=false, then dismiss.
        laterButton.setOnClickListener(new RemoteUpClickListener(this, 7));
        rateButton.setOnClickListener(v -> {
            float stars = ratingBar.getRating();
            // Nothing is rated until at least one star is chosen.
            if (stars <= 0f) {
                return;
            }
            // The flag is written before dismissing and before the callback, so it is stored even
            // if the callback throws or leaves the screen.
            saveRated(true);
            dismiss();
            if (listener != null) {
                // Example: with three stars chosen, onRated(3.0f) runs after the dialog has
                // closed.
                listener.onRated(stars);
            }
        });
    }

    private void saveRated(boolean rated) {
        // Mode 0 is MODE_PRIVATE; apply writes in the background, so the click does not wait for
        // disk.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("data", 0).edit();
        editor.putBoolean("RATED", rated);
        editor.apply();
    }
}
