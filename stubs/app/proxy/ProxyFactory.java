// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): keeps which callback services
// are registered, by service id, for the listener APIs it was made for.
package app.proxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.rpc.DiscoveryCallback;

public class ProxyFactory {
    public final Class[] apis;
    public final HashMap<String, Class> registered = new HashMap<>();

    public ProxyFactory(Class[] apis) {
        this.apis = apis;
    }

    public void register(Class api, DiscoveryCallback callback) {
        registered.put(callback.service.id, api);
    }

    public void remove(String serviceId) {
        registered.remove(serviceId);
    }

    public Set getRegisteredServices() {
        return new HashSet<>(registered.keySet());
    }
}
