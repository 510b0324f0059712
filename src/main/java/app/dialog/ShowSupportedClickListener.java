/*
 * Opens a new SupportedTvDialog on the feedback dialog's activity, stacked over the feedback form,
 * which stays open.
 */
package app.dialog;

import android.view.View;

public final class ShowSupportedClickListener implements View.OnClickListener {
  public final FeedbackDialog dialog;

  public ShowSupportedClickListener(FeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    (new SupportedTvDialog(this.dialog.activity)).show();
  }
}
