/*
 * Shows a note dialog from the dialog_note_iptv layout whose OK view only dismisses it, reporting
 * nothing back.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.belvarex.smartcast.casttv.screenmirroring.R;

public final class NoteDialog extends Dialog {
  public final Context context;

  public NoteDialog(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fully transparent, so only the layout's own background shows.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setContentView(R.layout.dialog_note_iptv);
    // Bound after setContentView, because findViewById searches the content set there; an earlier
    // lookup would find nothing.
    findViewById(R.id.oke_note).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }
}
