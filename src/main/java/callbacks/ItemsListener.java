package callbacks;

import model.IptvLinkItem;

import java.util.ArrayList;

/**
 * Receives either the loaded IPTV link items or a load failure.
 */
public interface ItemsListener {
    void onItemsLoaded(ArrayList<IptvLinkItem> items);
    void onLoadFailed();
}
