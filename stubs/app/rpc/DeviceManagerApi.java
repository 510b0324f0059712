// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the device-manager service
// that the registrar exposes.
package app.rpc;

import java.util.List;

import app.service.ServiceException;

public interface DeviceManagerApi {
    void addServices(Device device, List<ServiceDescription> services, String explorerId) throws ServiceException;

    void removeServices(Device device, List<ServiceDescription> services, String explorerId) throws ServiceException;

    DiscoveryCallback getDataExporter(String serviceId);

    Device getLocalDevice() throws ServiceException;

    ServiceDescription getLocalService();

    Object asBinder();

    void onClose();

    void stop();

    void addCallback(DiscoveryCallback callback) throws ServiceException;

    void setCallbackActive(DiscoveryCallback callback, boolean active) throws ServiceException;

    ServiceChannel getChannel(boolean remote) throws ServiceException;

    ServiceDescription findService(String uuid) throws ServiceException;

    ServiceEntry getServices(String serviceName) throws ServiceException;

    ServiceEntry getAllServices() throws ServiceException;

    ServiceEntry exchangeServices(ServiceEntry services, String explorerId) throws ServiceException;
}
