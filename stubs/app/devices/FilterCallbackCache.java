// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the subscribed callbacks and
// the last reported services of each filter.
package app.devices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.rpc.DiscoveredService;
import app.rpc.DiscoveryCallback;

public class FilterCallbackCache {
    public final HashMap<DiscoveryFilter, List<DiscoveryCallback>> callbacks = new HashMap<>();
    public final HashMap<DiscoveryFilter, List<DiscoveredService>> services = new HashMap<>();

    public synchronized List<DiscoveryCallback> getCallbacks(DiscoveryFilter filter) {
        List<DiscoveryCallback> list = callbacks.get(filter);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized void add(DiscoveryFilter filter, DiscoveryCallback callback) {
        List<DiscoveryCallback> list = callbacks.get(filter);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(filter, list);
        }
        list.add(callback);
    }

    public synchronized void remove(DiscoveryFilter filter, DiscoveryCallback callback) {
        List<DiscoveryCallback> list = callbacks.get(filter);
        if (list != null && list.remove(callback) && list.isEmpty()) {
            callbacks.remove(filter);
            services.remove(filter);
        }
    }
}
