/*
 * Hides the MediaActionActivity progress bar when run on the UI thread. It reaches the activity
 * through the listener, runnable and callback chain that posted it.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature;

import android.view.View;

public final class HideProgressRunnable implements Runnable {
    public final VideoPreparedListener listener;

    public HideProgressRunnable(VideoPreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.runnable.callback.activity.progressBar.setVisibility(View.GONE);
    }

}
