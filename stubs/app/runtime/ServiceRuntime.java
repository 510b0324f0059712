// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the runtime and its registry of
// local services (none are registered here).
package app.runtime;

import java.util.ArrayList;
import java.util.List;

import app.rpc.ServiceDescription;

public final class ServiceRuntime {
    private static final ServiceRuntime INSTANCE = new ServiceRuntime();
    private final Registry registry = new Registry();

    public static ServiceRuntime instance() {
        return INSTANCE;
    }

    public Registry registry() {
        return registry;
    }

    public static final class Registry {
        private final List<ServiceDescription> services = new ArrayList<>();

        public synchronized List<ServiceDescription> getServices() {
            return new ArrayList<>(services);
        }
    }
}
