/*
 * Callback for loading IPTV links, reporting either the loaded entries or a failure.
 */
package callbacks;

import model.IptvLinkEntry;

import java.util.ArrayList;

public interface ItemsListener {
    void onItemsLoaded(ArrayList<IptvLinkEntry> items);
    void onLoadFailed();
}
