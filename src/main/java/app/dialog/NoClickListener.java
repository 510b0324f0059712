package app.dialog;

import android.view.View;

/**
 * Sets the feedback answer to no and redraws both choice images.
 */
public final class NoClickListener implements View.OnClickListener {
  public final FeedbackDialog listener;

  public NoClickListener(FeedbackDialog dialog) {
    this.listener = dialog;
  }

  @Override
  public final void onClick(View view) {
    this.listener.checked = Boolean.FALSE;
    this.listener.updateCheckState();
  }
}
