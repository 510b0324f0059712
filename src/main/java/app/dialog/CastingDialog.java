/*
 * Shows a non-cancellable casting dialog whose help text opens HowToUseActivity and then closes
 * the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.how_to_use.HowToUseActivity;

public final class CastingDialog extends Dialog {
  public final Context context;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_casting);
    // Back presses and outside taps don't close it, and within this class the help link is the
    // only path to dismiss.
    setCancelable(false);
    TextView helpTextView = findViewById(R.id.tv_help);
    helpTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        context.startActivity(new Intent(context, HowToUseActivity.class));
        dismiss();
      }
    });
  }

  public CastingDialog(Context context) {
    super(context);
    this.context = context;
  }
}
