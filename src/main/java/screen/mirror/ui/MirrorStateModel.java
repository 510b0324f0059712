package screen.mirror.ui;

import android.content.Context;

/**
 * Data Binding model holding the UI state for the Mirroring module.
 */
public final class MirrorStateModel extends androidx.databinding.BaseObservable {

    public final Context context;
    /**
     * Copied from the preferences when the web page's view is created.
     */
    public boolean canStream;

    public MirrorStateModel(Context context) {
        this.context = context;
    }
}
