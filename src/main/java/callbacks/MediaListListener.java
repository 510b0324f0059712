/*
 * A two-outcome listener: one call with the item list, or one failure call.
 */
package callbacks;

import ff.MediaItem;

import java.util.ArrayList;

/**
 * Receives either the loaded media items or a failure.
 */
public interface MediaListListener {
    void onMediaLoaded(ArrayList<MediaItem> items);
    void onMediaLoadFailed();
}
