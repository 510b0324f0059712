/*
 * Both methods default to empty, so an implementation that ignores one kind of tap needs no stub.
 */
package callbacks;

/**
 * Tap on an entry of the media lists: onAlbumSelected for an album, onItemClick for a single file.
 * Each implementation answers the one its list sends.
 */
public interface AlbumCallback {
    default void onAlbumSelected(int position) {
    }

    default void onItemClick(int position) {
    }
}
