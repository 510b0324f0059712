// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the registrar-listener
// Thrift service.
package app.rpc;

public interface RegistrarCallbacks {
    interface Listener {
        void onDiscoverableActive(String serviceType);

        void onDiscoverableInactive(String serviceType);

        void serviceAdded(Device device, ServiceDescription description, String channel);
    }
}
