// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the registrar Thrift service
// whose calls ServiceDispatcher decodes.
package app.rpc;

import java.util.List;

import org.apache.thrift.TException;

public interface Registrar {
    ServiceDescription registerService(String name, List<String> properties) throws TException;

    void unregisterService(ServiceDescription description) throws TException;

    DiscoveryCallback registerCallback(String serviceType, List<String> attributes, DiscoveryCallback callback, int searchTimeout, int scope) throws TException;

    void deregisterCallback(DiscoveryCallback callback) throws TException;

    List<ServiceDescription> getLocalRegisteredServices() throws TException;

    void search(String serviceType, DiscoveryCallback callback) throws TException;

    void searchAll(String serviceType, DiscoveryCallback callback, int timeout) throws TException;

    void cancelSearch(List<String> serviceTypes) throws TException;

    void addRegistrarListener(DiscoveryCallback callback) throws TException;

    void removeRegistrarListener(DiscoveryCallback callback) throws TException;

    List<Device> getKnownDevices(FilterArgs filter) throws TException;

    void verifyConnectivity(Device device) throws TException;

    List<ServiceDescription> getFilteredServices(FilterArgs filter) throws TException;

    List<ServiceEntry> getAllServices() throws TException;

    List<ServiceDescription> getServicesByDevice(Device device) throws TException;

    Device getDevice(String uuid) throws TException;

    List<ServiceEntry> getDevicesAndAllExplorerRoutes() throws TException;

    ConnectionInfo getConnectionInfo(String uuid) throws TException;

    ConnectionInfo getConnectionInfo2(String uuid) throws TException;

    void clearDiscoveredCache() throws TException;

    List<String> getAvailableExplorers() throws TException;

    void setDiscoverable(String name, List<String> properties, boolean discoverable) throws TException;

    void registerDataExporter(String name, ServiceDescription exporter) throws TException;

    void deregisterDataExporter(ServiceDescription exporter) throws TException;

    void whisperlinkConsumerInit(String appId) throws TException;

    String getAppId(String packageName) throws TException;
}
