/*
 * Marks the feedback answer as no by setting checked to FALSE, then refreshes both images through
 * updateCheckState.
 */
package app.dialog;

import android.view.View;

public final class NoClickListener implements View.OnClickListener {
  public final FeedbackDialog dialog;

  public NoClickListener(FeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.checked = Boolean.FALSE;
    this.dialog.updateCheckState();
  }
}
