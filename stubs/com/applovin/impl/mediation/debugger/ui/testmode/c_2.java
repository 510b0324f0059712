// Stand-in for an obfuscated AppLovin SDK click lambda (not served by any registry), under the name
// its caller uses (a pairing dialog button, with a kind number): the click closes the dialog.
package com.applovin.impl.mediation.debugger.ui.testmode;

import android.app.Dialog;
import android.view.View;

public final class c_2 implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public c_2(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
