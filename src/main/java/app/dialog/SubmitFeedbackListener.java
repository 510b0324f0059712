/*
 * Handles Submit the same way Cancel is handled: it calls onFeedbackClosed when a listener exists,
 * then dismisses. It reports no answer, only that the form closed.
 */
package app.dialog;

import android.view.View;


public final class SubmitFeedbackListener implements View.OnClickListener {
  public final FeedbackDialog dialog;

  public SubmitFeedbackListener(FeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    FeedbackDialog.FeedbackListener feedbackListener = this.dialog.listener;
    // With no listener the dialog still closes.
    if (feedbackListener != null) {
      feedbackListener.onFeedbackClosed();
    }

    this.dialog.dismiss();
  }
}
