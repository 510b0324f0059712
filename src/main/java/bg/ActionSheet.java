/*
 * Holds only the tap listener type for the play-next sheet; the class cannot be instantiated from
 * outside.
 */
package bg;

import android.view.View;

/**
 * The bottom sheet list of items to play next.
 */
public final class ActionSheet {
    private ActionSheet() {
    }

    /** Told when an entry of the sheet's list is tapped. */
    public interface Listener {
        void onItemClick(View view, int position);
    }
}
