/*
 * Queries a MediaStore collection for path, display name and title, sorted by DATE_ADDED
 * descending. It drops rows whose file is gone and fills in missing names. The audio, photo and
 * video tasks call it from doInBackground.
 */
package af;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import ff.MediaItem;

/**
 * Reads the files of one MediaStore collection, newest first, as media items. Returns null when the
 * media store cannot be queried (e.g. without the storage permission).
 */
final class MediaQuery {
    private MediaQuery() {
    }

    static ArrayList<MediaItem> query(Context context, Uri collection) {
        // Rows are read by index, so this order makes index 0 the path, 1 the display name and 2
        // the title.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.TITLE};
        ArrayList<MediaItem> items = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(collection, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                MediaItem item = new MediaItem();
                item.path = path;
                // The fallbacks chain: with no DISPLAY_NAME and no TITLE, the path
                // /sdcard/Music/a.mp3 gives a.mp3 as both name and title.
                item.name = cursor.getString(1) != null ? cursor.getString(1) : new File(path).getName();
                item.title = cursor.getString(2) != null ? cursor.getString(2) : item.name;
                items.add(item);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        return items;
    }
}
