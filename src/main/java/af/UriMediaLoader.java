/*
 * load first looks for a real path: a file: Uri gives one directly, and any other Uri is queried
 * for its DATA column and display name. If no readable regular file comes of that, copyToCache
 * streams the content into the cache under a cleaned-up name. A null Uri gives an empty list;
 * otherwise the list holds exactly one item, whose name and title come from the final file.
 */
package af;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import ff.MediaItem;

/**
 * Turns a photo or video handed to the app by another app (a file: or content: Uri) into a media
 * item with a file path the cast server can serve: the file itself when the Uri names a readable
 * file, otherwise a copy in the app's cache (folder "shared").
 */
public final class UriMediaLoader {
    private UriMediaLoader() {
    }

    public static ArrayList<MediaItem> load(Context context, Uri uri) throws IOException {
        ArrayList<MediaItem> items = new ArrayList<>();
        if (uri == null) {
            return items;
        }
        ContentResolver resolver = context.getContentResolver();
        String path = null;
        String displayName = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            // Provider query errors are only logged; path stays null, so the copy is used.
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    int name = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    path = data >= 0 ? cursor.getString(data) : null;
                    displayName = name >= 0 ? cursor.getString(name) : null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        File file = path != null ? new File(path) : null;
        // The copy also covers a DATA path that exists but cannot be read by this app.
        if (file == null || !file.isFile() || !file.canRead()) {
            file = copyToCache(context, uri, displayName);
        }
        MediaItem item = new MediaItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        int dot = item.name.lastIndexOf('.');
        // Only the last extension is removed, and a leading dot does not count, e.g.
        // movie.final.mp4 gives movie.final and .nomedia stays .nomedia.
        item.title = dot > 0 ? item.name.substring(0, dot) : item.name;
        items.add(item);
        return items;
    }

    private static File copyToCache(Context context, Uri uri, String displayName) throws IOException {
        // Backslash, slash, the characters : * ? " < > | and whitespace become underscores, e.g.
        // my photo:1.jpg becomes my_photo_1.jpg.
        String name = displayName != null ? displayName.replaceAll("[\\\\/:*?\"<>|\\s]", "_")
                : "shared_" + System.currentTimeMillis();
        // A name with no dot, or whose only dot comes first, gets an extension: from MimeTypeMap,
        // or else the MIME subtype itself, e.g. a type image/x-foo unknown to MimeTypeMap gives
        // x-foo. A null type adds nothing.
        if (name.lastIndexOf('.') <= 0) {
            String type = context.getContentResolver().getType(uri);
            String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (extension == null && type != null && type.indexOf('/') > 0) {
                extension = type.substring(type.indexOf('/') + 1);
            }
            if (extension != null) {
                name = name + "." + extension;
            }
        }
        File folder = new File(context.getCacheDir(), "shared");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        File target = new File(folder, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            // A provider may return null from openInputStream; the caller then gets an
            // IOException.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return target;
    }
}
