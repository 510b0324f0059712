/*
 * Marks the feedback answer as yes by setting checked to TRUE, after which updateCheckState shows
 * the yes image as checked.
 */
package app.dialog;

import android.view.View;

public final class YesClickListener implements View.OnClickListener {
  public final FeedbackDialog dialog;

  public YesClickListener(FeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.checked = Boolean.TRUE;
    this.dialog.updateCheckState();
  }
}
