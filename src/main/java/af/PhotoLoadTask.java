/*
 * Runs MediaQuery over the images collection in doInBackground. onPostExecute turns a null result
 * into onMediaLoadFailed, while any list, even an empty one, goes to onMediaLoaded.
 */
package af;

import android.app.Activity;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;

import callbacks.MediaListListener;
import ff.MediaItem;

/**
 * Scans the device's photos in the background and reports them, newest first, to the listener
 * on the main thread; onMediaLoadFailed when the media store cannot be read.
 */
public final class PhotoLoadTask extends AsyncTask<Void, Void, ArrayList<MediaItem>> {
    public final Activity activity;
    public final MediaListListener listener;

    public PhotoLoadTask(Activity activity, MediaListListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected ArrayList<MediaItem> doInBackground(Void... voids) {
        // Only the application context is used off the main thread, not the activity itself.
        return MediaQuery.query(activity.getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @Override
    protected void onPostExecute(ArrayList<MediaItem> items) {
        // Without a listener, the scan still runs but its result is dropped.
        if (listener == null) {
            return;
        }
        if (items == null) {
            listener.onMediaLoadFailed();
        } else {
            listener.onMediaLoaded(items);
        }
    }
}
