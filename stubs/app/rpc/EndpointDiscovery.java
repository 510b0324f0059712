// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the endpoint-discovery
// service (subscribe to a filter, refresh a timed search), under the name the tree uses.
package app.rpc;

import java.util.HashMap;

public interface EndpointDiscovery {
    void subscribe(HashMap filter, DiscoveryCallback callback);

    boolean refreshSearch(HashMap filter, DiscoveryCallback callback);
}
