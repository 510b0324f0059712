package app.dialog;

import android.view.View;

/**
 * Sets the feedback answer to yes and redraws both choice images.
 */
public final class YesClickListener implements View.OnClickListener {
  public final FeedbackDialog listener;

  public YesClickListener(FeedbackDialog dialog) {
    this.listener = dialog;
  }

  @Override
  public final void onClick(View view) {
    this.listener.checked = Boolean.TRUE;
    this.listener.updateCheckState();
  }
}
