/*
 * Shows a cast or remote feedback form with a yes/no choice, links to supported devices and help,
 * and Submit and Cancel actions. The choice lives in the checked field; YesClickListener and
 * NoClickListener set it and then call updateCheckState to swap the two radio images. Each button
 * gets its own listener class holding this dialog, and both Submit and Cancel report through
 * FeedbackListener.onFeedbackClosed and then dismiss. feedbackType picks the title: 1 for cast, 2
 * for remote, and any other value keeps the layout's text.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvarex.smartcast.casttv.screenmirroring.R;

public final class FeedbackDialog extends Dialog {
      public final Activity activity;
      public final FeedbackListener listener;
      /**
       * Boxed flag for the yes/no choice. It starts TRUE and must stay non-null, because
       * updateCheckState unboxes it.
       */
      public Boolean checked;
      /**
       * Read once in onCreate to pick the title. The constructor leaves it at 1, so any change
       * must happen before the dialog is first shown.
       */
      public int feedbackType;
      public TextView titleView;
      public TextView helpView;
      public TextView supportView;
      public TextView cancelView;
      public TextView submitView;
      public LinearLayout yesLayout;
      public LinearLayout noLayout;
      public ImageView yesImage;
      public ImageView noImage;

      @Override
      public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // FEATURE_NO_TITLE must precede setContentView.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.dialog_question_form_cast);
            this.titleView = this.findViewById(R.id.text);
            this.supportView = this.findViewById(R.id.tv_support_device);
            this.helpView = this.findViewById(R.id.tv_help);
            this.cancelView = this.findViewById(R.id.tv_cancel);
            this.submitView = this.findViewById(R.id.tv_submit);
            this.yesLayout = this.findViewById(R.id.ll_yes);
            this.noLayout = this.findViewById(R.id.ll_no);
            EditText descEditText = this.findViewById(R.id.edt_input);
            this.yesImage = this.findViewById(R.id.img_yes);
            this.noImage = this.findViewById(R.id.img_no);
            // Called only after both images are bound, because updateCheckState dereferences them;
            // with the default TRUE, the yes image starts checked.
            this.updateCheckState();
            if (this.feedbackType == 1) {
                  this.titleView.setText(R.string.function_cast_feedback);
            } else if (this.feedbackType == 2) {
                  this.titleView.setText(R.string.function_remote_feedback);
            }

            this.yesLayout.setOnClickListener(new YesClickListener(this));
            this.noLayout.setOnClickListener(new NoClickListener(this));
            this.supportView.setOnClickListener(new ShowSupportedClickListener(this));
            this.submitView.setOnClickListener(new SubmitFeedbackListener(this));
            this.cancelView.setOnClickListener(new CloseFeedbackListener(this));
            this.helpView.setOnClickListener(new HowToUseClickListener(this));
            // Same window setup as BaseDialog: transparent background, AnimationDialog, full width
            // and wrapped height.
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
            this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(this.getWindow().getAttributes());
            this.getWindow().setAttributes(layoutParams);
      }

      /**
       * Exactly one image shows the checked drawable: the yes image when checked is TRUE, the no
       * image otherwise.
       */
      public final void updateCheckState() {
            if (this.checked) {
                  this.yesImage.setImageResource(R.drawable.ic_button_checked);
                  this.noImage.setImageResource(R.drawable.ic_button_unchecked);
            } else {
                  this.yesImage.setImageResource(R.drawable.ic_button_unchecked);
                  this.noImage.setImageResource(R.drawable.ic_button_checked);
            }

      }

      public FeedbackDialog(Activity activity, FeedbackListener listener) {
            super(activity);
            this.checked = Boolean.TRUE;
            this.feedbackType = 0;
            this.activity = activity;
            // Overrides the 0 set just above, so every dialog built by this constructor starts as
            // the cast form.
            this.feedbackType = 1;
            this.listener = listener;
      }

      public interface FeedbackListener {
            /** The form was closed by Submit or Cancel. */
            void onFeedbackClosed();
      }
}
