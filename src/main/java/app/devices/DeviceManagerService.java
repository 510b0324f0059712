/*
 * Serves the device manager interface for this process: peers report the services they advertise,
 * and callers look up the local device and its registered services. addServices and removeServices
 * resolve the explorer by id through ServiceSession and apply each service description to the
 * shared session. exchangeServices checks a peer's entry, hands the add to a background task and
 * answers at once with the local device and the local registry. Lookups read ServiceRuntime's
 * registry on every call, and getDataExporter reads the RegistrarStore singleton, creating it when
 * none exists.
 */
package app.devices;

import app.rpc.Device;
import app.rpc.DeviceManagerApi;
import app.rpc.DeviceManagerStub;
import app.rpc.DiscoveryCallback;
import app.rpc.ServiceChannel;
import app.rpc.ServiceDescription;
import app.rpc.ServiceEntry;
import app.service.ServiceException;
import app.service.ServiceHandle;
import app.runtime.AbstractService;
import app.runtime.ServiceRuntime;
import app.util.DeviceUtil;
import app.util.Log2;
import app.util.TaskRunner;
import app.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class DeviceManagerService extends AbstractService implements DeviceManagerApi {

  public final ServiceSession session;

  public DeviceManagerService(ServiceSession session) {
    super();
    Log2.debug("DeviceManagerService", "DeviceManagerService instantiating", null);
    this.session = session;
  }

  @Override
  public final void addServices(Device device, List<ServiceDescription> svcs, String explorerId) throws ServiceException {
    // Null arguments are rejected, but an empty list is only logged and the device is still
    // registered.
    if (svcs == null || explorerId == null || device == null) {
      throw new ServiceException("None of the arguments can be null");
    }
    if (svcs.isEmpty()) {
      Log2.info(
          "DeviceManagerService",
          "Number of services advertised device :"
              + DeviceUtil.deviceName(device)
              + " is empty",
          null);
    }

    // An unknown explorer id is logged and ignored, so the caller gets no exception and nothing is
    // recorded.
    Discoverable explorer = ServiceSession.find(explorerId);

    if (explorer == null) {
      Log2.error("DeviceManagerService", "Explorer with Id :" + explorerId + ", could not be found", null);
      return;
    }

    // The device is registered first, then each service is added in list order.
    session.registerDevice(explorer, device);

    Iterator i = svcs.iterator();
    while (i.hasNext()) {
      session.addService(explorer, (ServiceDescription) i.next(), device);
    }
  }

  @Override
  public final DiscoveryCallback getDataExporter(String serviceId) {
    Device device = DeviceUtil.getLocalDevice();

    if (RegistrarStore.instance == null) {
      RegistrarStore.instance = new RegistrarStore();
    }
    RegistrarStore store = RegistrarStore.instance;
    HashMap exporters = store.exporters;
    Log2.debug("RegistrarStore", "getDataExporterFor :" + serviceId + ": exporter :" + exporters.get(serviceId), null);
    // A serviceId with no exporter gives a callback built with a null description.
    ServiceDescription exporter = (ServiceDescription) exporters.get(serviceId);
    return new DiscoveryCallback(exporter, device);
  }

  @Override
  public final Device getLocalDevice() throws ServiceException {
    return DeviceUtil.getLocalDevice();
  }

  @Override
  public final ServiceDescription getLocalService() {
    return DeviceUtil.getLocalService();
  }

  @Override
  public final Object asBinder() {
    return this;
  }

  @Override
  public final void onClose() {}

  @Override
  public final void removeServices(Device device, List<ServiceDescription> svcs, String explorerId) throws ServiceException {
    // Uses the same checks as addServices; only the listed services are removed, and the device is
    // not unregistered.
    if (svcs == null || explorerId == null || device == null) {
      throw new ServiceException("None of the arguments can be null");
    }
    if (svcs.isEmpty()) {
      Log2.info(
          "DeviceManagerService",
          "Number of services advertised device :"
              + DeviceUtil.deviceName(device)
              + " is 0",
          null);
    }

    Discoverable explorer = ServiceSession.find(explorerId);

    if (explorer == null) {
      Log2.error("DeviceManagerService", "Explorer with Id :" + explorerId + ", could not be found", null);
      return;
    }
    Iterator i = svcs.iterator();
    while (i.hasNext()) {
      session.removeService(explorer, (ServiceDescription) i.next(), device);
    }
  }

  @Override
  public final void stop() {}

  @Override
  public final void addCallback(DiscoveryCallback serviceCallback) throws ServiceException {}

  @Override
  public final void setCallbackActive(DiscoveryCallback serviceCallback, boolean active) throws ServiceException {
  }

  @Override
  public ServiceHandle getHandle() {
    return new DeviceManagerStub<>(this);
  }

  @Override
  public ServiceChannel getChannel(boolean remote) throws ServiceException {
    return null;
  }

  @Override
  public ServiceDescription findService(String uuid) throws ServiceException {
    // A null or empty id returns null without touching the registry; otherwise the first entry
    // whose id equals uuid is returned, and no match gives null.
    if (StringUtils.isEmpty(uuid)) {
      return null;
    }
    List<ServiceDescription> services = ServiceRuntime.instance().registry().getServices();

    ServiceDescription svc;
    
    for (Iterator i = services.iterator(); i.hasNext();) {
      svc = (ServiceDescription) i.next();
      if (uuid.equals(svc.id)) {
        return svc;
      }
    }
    return null;
  }

  @Override
  public ServiceEntry getServices(String serviceName) throws ServiceException {
    // serviceName is matched against service ids through findService, so the entry holds zero or
    // one service.
    List<ServiceDescription> services = new ArrayList<>();

    ServiceDescription svc = findService(serviceName);

    if (svc != null) {
      services.add(svc);
    }
    return new ServiceEntry(DeviceUtil.getLocalDevice(), services);
  }

  @Override
  public ServiceEntry getAllServices() throws ServiceException {
   return new ServiceEntry(DeviceUtil.getLocalDevice(), ServiceRuntime.instance().registry().getServices());
  }
  
  @Override
  public ServiceEntry exchangeServices(final ServiceEntry svcInfo, final String ds) throws ServiceException {
    // Checked before the task is scheduled, so bad input fails the call itself; errors inside the
    // background add are only logged.
    if (svcInfo == null || svcInfo.device == null || svcInfo.services == null) {
      throw new ServiceException("Illegal Arguments. Device/Services cannot be null :" + svcInfo);
    }

    // ds is passed as the explorer id, and the reply below is built without waiting for this task
    // to finish.
    TaskRunner.runAsync(new Runnable() {
      @Override
      public final void run() {
        try {
          addServices(svcInfo.device, svcInfo.services, ds);
        } catch (ServiceException exception) {
          Log2.error(
              "DeviceManagerService",
              "Exception when adding services from device :" + DeviceUtil.deviceName(svcInfo.device),
              exception);
        }
      }
    }, "DeviceManagerService_SvcExchng");

    return new ServiceEntry(
        DeviceUtil.getLocalDevice(), ServiceRuntime.instance().registry().getServices());
  }
}
