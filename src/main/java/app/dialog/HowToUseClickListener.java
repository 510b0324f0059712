/*
 * Opens HowToUseActivity from the feedback dialog's activity, then calls
 * ActivityUtils.onStartActivity with that activity; the feedback dialog is not dismissed.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.how_to_use.HowToUseActivity;

import util.ActivityUtils;

public final class HowToUseClickListener implements View.OnClickListener {
  public final FeedbackDialog dialog;

  public HowToUseClickListener(FeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(this.dialog.activity, HowToUseActivity.class);
    this.dialog.activity.startActivity(intent);
    ActivityUtils.onStartActivity(this.dialog.activity);
  }
}
