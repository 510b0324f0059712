/*
 * Receives loaded IPTV links through ItemsListener and installs a new IptvLinkAdapter on
 * AddIPTVActivity's list each time, so a reload replaces the rows instead of adding to them.
 */
package provider;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.AddIPTVActivity;

import java.util.ArrayList;

import callbacks.ItemsListener;
import model.IptvLinkEntry;

/**
 * Shows the saved IPTV playlist links in the list of the IPTV screen; an unreadable store shows an
 * empty list.
 */
public final class IptvLinksCallback implements ItemsListener {
    public final AddIPTVActivity activity;

    public IptvLinksCallback(AddIPTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsLoaded(ArrayList<IptvLinkEntry> items) {
        // With no list view on the screen the result is dropped.
        if (activity.iptvRecyclerView != null) {
            activity.iptvRecyclerView.setAdapter(new IptvLinkAdapter(activity, items));
        }
    }

    @Override
    public void onLoadFailed() {
        // Failure reuses the success path with an empty list.
        onItemsLoaded(new ArrayList<>());
    }
}
