package task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

import callbacks.ItemsListener;
import data.IptvListType;
import model.IptvLinkEntry;

/**
 * Reads the saved IPTV links (JSON under "iptv_list_link" in the "app-content" preferences) in the
 * background and hands them to the listener; a list that can't be read is reported as a failure.
 */
public final class LoadDevicesTask extends AsyncTask<Void, Void, ArrayList<IptvLinkEntry>> {
    public final Activity activity;
    public final ItemsListener listener;

    public LoadDevicesTask(Activity activity, ItemsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected ArrayList<IptvLinkEntry> doInBackground(Void... voids) {
        String json = activity.getApplicationContext()
                .getSharedPreferences("app-content", 0).getString("iptv_list_link", null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            ArrayList<IptvLinkEntry> list = new Gson().fromJson(json, new IptvListType().getType());
            return list != null ? list : new ArrayList<>();
        } catch (RuntimeException e) {
            Log.w("LoadDevicesTask", "stored IPTV list unreadable", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<IptvLinkEntry> items) {
        if (activity.isFinishing()) {
            return;
        }
        if (items == null) {
            listener.onLoadFailed();
        } else {
            listener.onItemsLoaded(items);
        }
    }
}
