package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import base.RatingCallback;

/**
 * Asks the user to rate the app with stars. Rate stores RATED=true in the "data" preferences and
 * hands the stars to the callback; Later stores RATED=false. Both close the dialog.
 */
public final class RatingDialog extends Dialog {
    /** 0 keeps the host's default dialog theme. */
    public static final int DEFAULT_THEME = 0;

    public final Activity activity;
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
        // 1 is FEATURE_NO_TITLE; it must come before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.rating_dialog_body);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ratingBar = findViewById(R.id.rating_dialog_stars);
        laterButton = findViewById(R.id.rating_dialog_later);
        rateButton = findViewById(R.id.rating_dialog_rate);
        laterButton.setOnClickListener(v -> {
            saveRated(false);
            dismiss();
        });
        rateButton.setOnClickListener(v -> {
            float stars = ratingBar.getRating();
            // Nothing is rated until at least one star is chosen.
            if (stars <= 0f) {
                return;
            }
            saveRated(true);
            dismiss();
            if (listener != null) {
                listener.onRated(stars);
            }
        });
    }

    private void saveRated(boolean rated) {
        SharedPreferences.Editor editor = getContext().getSharedPreferences("data", 0).edit();
        editor.putBoolean("RATED", rated);
        editor.apply();
    }
}
