/*
 * Runs in the two phases of AsyncTask: doInBackground reads and parses the stored JSON off the
 * main thread, and onPostExecute delivers the result on the main thread. A null result is the
 * failure signal, kept apart from an empty list, which means nothing was saved.
 */
package task;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import callbacks.ItemsListener;
import data.IptvListType;
import model.IptvLinkEntry;

/**
 * Reads the saved IPTV playlist links (JSON list in prefs app-content, key iptv_list_link) in the
 * background and hands them to the listener, oldest first; onLoadFailed when the stored text
 * cannot be read as that list.
 */
public final class LoadIptvLinksTask extends AsyncTask<Void, Void, ArrayList<IptvLinkEntry>> {
    public final Activity activity;
    public final ItemsListener listener;

    public LoadIptvLinksTask(Activity activity, ItemsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected ArrayList<IptvLinkEntry> doInBackground(Void... voids) {
        String json = activity.getApplicationContext().getSharedPreferences("app-content", 0)
                .getString("iptv_list_link", null);
        // No saved value is not a failure: it yields an empty list.
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            // IptvListType supplies the generic list type Gson needs; Gson gives null for an empty
            // string, which also becomes an empty list.
            ArrayList<IptvLinkEntry> links = new Gson().fromJson(json, new IptvListType().getType());
            return links != null ? links : new ArrayList<>();
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<IptvLinkEntry> links) {
        // With no listener the result is dropped.
        if (listener == null) {
            return;
        }
        if (links == null) {
            listener.onLoadFailed();
        } else {
            listener.onItemsLoaded(links);
        }
    }
}
