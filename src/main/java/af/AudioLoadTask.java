/*
 * Runs MediaQuery over the audio collection off the main thread and copies each file's title and
 * path into an AudioItem. Back on the main thread, it gives the list to ManagerDataPlay. An empty
 * scan still replaces the list, with zero items; only a null result keeps the old one.
 */
package af;

import android.app.Activity;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.connectsdk.ManagerDataPlay;

import java.util.ArrayList;

import callbacks.MediaLoadEmptyCallback;
import ff.AudioItem;
import ff.MediaItem;

/**
 * Scans the device's audio files in the background and keeps them, newest first, as
 * ManagerDataPlay's audio list, which the cast screen steps through for AUDIO_OFFLINE. A failed
 * scan leaves the list as it was.
 */
public final class AudioLoadTask extends AsyncTask<Void, Void, ArrayList<AudioItem>> {
    public final Activity activity;
    public final MediaLoadEmptyCallback callback;

    public AudioLoadTask(Activity activity, MediaLoadEmptyCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected ArrayList<AudioItem> doInBackground(Void... voids) {
        ArrayList<MediaItem> files = MediaQuery.query(activity.getApplicationContext(),
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        // Null marks a query that could not run. It is passed on so that onPostExecute can tell it
        // apart from a device without audio.
        if (files == null) {
            return null;
        }
        ArrayList<AudioItem> items = new ArrayList<>();
        for (MediaItem file : files) {
            // The file name from the query is dropped; only the title and path are kept.
            AudioItem item = new AudioItem();
            item.title = file.title;
            item.path = file.path;
            items.add(item);
        }
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList<AudioItem> items) {
        if (items != null) {
            ManagerDataPlay.getInstance().setListAudio(items);
        }
    }
}
