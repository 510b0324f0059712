/*
 * Click listener whose onClick ignores every tap; PhotoOnlineActivity attaches it to its hidden
 * premium icon.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        /* Do nothing */
    }
}
