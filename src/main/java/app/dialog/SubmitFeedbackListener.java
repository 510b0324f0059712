package app.dialog;

import android.view.View;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity$FeedbackCallback;

/**
 * Submit behaves like cancel: it reports onFeedbackClosed to the cast screen, then dismisses.
 */
public final class SubmitFeedbackListener implements View.OnClickListener {
  public final FeedbackDialog listener;

  public SubmitFeedbackListener(FeedbackDialog dialog) {
    this.listener = dialog;
  }

  @Override
  public final void onClick(View view) {
    FeedbackDialog.FeedbackListener feedbackListener = this.listener.listener;
    // With no listener the dialog still closes. A listener of another type throws
    // ClassCastException.
    if (feedbackListener != null) {
      ((CastMediaActivity$FeedbackCallback) feedbackListener).this$0.onFeedbackClosed();
    }

    this.listener.dismiss();
  }
}
