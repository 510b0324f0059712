// Stand-in for the Connect SDK (open-source TV client library, not served by any registry):
// device.ConnectableDevice, a TV found on the network (address, names from its description) with one service
// (DeviceService) per protocol it answered for, in the order found but a webOS service first (an LG TV's remote
// controls and media go to webOS before its DLNA renderer); getServiceId joins their ids. connect()
// connects each service and, once all report ready, tells the listeners onDeviceReady on the main looper (a
// service's pairing request or failure reaches them as onPairingRequired / onConnectionFailed); disconnect()
// disconnects the services and reports the device disconnected. getCapability answers the first service that
// implements the capability and offers it, hasCapability whether that service offers the named capability.
package com.connectsdk.device;

import com.connectsdk.core.Util;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.WebOSTVService;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {
    private final String id = UUID.randomUUID().toString();
    private final String ipAddress;
    private final String friendlyName;
    private final String modelName;
    private final String manufacturer;
    private volatile String serviceId;
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DeviceService> services = new CopyOnWriteArrayList<>();
    private final Set<DeviceService> connecting = new HashSet<>();
    private DeviceService.PairingType pairingType;
    private boolean connected;

    public ConnectableDevice(String ipAddress, String friendlyName, String modelName, String manufacturer) {
        this.ipAddress = ipAddress;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.manufacturer = manufacturer;
    }

    public String getId() {
        return id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    /** The ids of the services the device answered for, in the order found, joined by ", ". */
    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public List<DeviceService> getServices() {
        return services;
    }

    public void addService(DeviceService service) {
        if (service instanceof WebOSTVService) {
            services.add(0, service);
        } else {
            services.add(service);
        }
        List<String> ids = new ArrayList<>();
        for (DeviceService each : services) {
            ids.add(each.getServiceId());
        }
        setServiceId(String.join(", ", ids));
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    public void setPairingType(DeviceService.PairingType pairingType) {
        this.pairingType = pairingType;
    }

    public void connect() {
        synchronized (this) {
            connected = true;
            connecting.addAll(services);
        }
        if (services.isEmpty()) {
            reportReady();
        }
        for (DeviceService service : services) {
            service.connect(this);
        }
    }

    /** A service's connect() reports here that it is ready; the device is ready once all its services are. */
    public void onServiceReady(DeviceService service) {
        synchronized (this) {
            if (!connecting.remove(service) || !connecting.isEmpty()) {
                return;
            }
        }
        reportReady();
    }

    private void reportReady() {
        Util.runOnUI(() -> {
            for (ConnectableDeviceListener listener : listeners) {
                listener.onDeviceReady(this);
            }
        });
    }

    public void onPairingRequired(DeviceService service, DeviceService.PairingType pairingType) {
        Util.runOnUI(() -> {
            for (ConnectableDeviceListener listener : listeners) {
                listener.onPairingRequired(this, service, pairingType);
            }
        });
    }

    public void onConnectionFailed(DeviceService service, ServiceCommandError error) {
        synchronized (this) {
            connecting.remove(service);
        }
        Util.runOnUI(() -> {
            for (ConnectableDeviceListener listener : listeners) {
                listener.onConnectionFailed(this, error);
            }
        });
    }

    public void disconnect() {
        // The services stop their work even when the app used the device without connect() (Samsung).
        for (DeviceService service : services) {
            service.disconnect();
        }
        synchronized (this) {
            if (!connected) {
                return;
            }
            connected = false;
            connecting.clear();
        }
        Util.runOnUI(() -> {
            for (ConnectableDeviceListener listener : listeners) {
                listener.onDeviceDisconnected(this);
            }
        });
    }

    /**
     * Takes the first service in list order that implements and offers the capability, so a webOS
     * service wins over any other; the library's device instead compares each service's priority
     * level for that capability.
     */
    public <T> T getCapability(Class<T> capabilityClass) {
        for (DeviceService service : services) {
            if (capabilityClass.isInstance(service) && service.hasCapability(capabilityClass.getSimpleName())) {
                return capabilityClass.cast(service);
            }
        }
        return null;
    }

    /** Whether the service that getCapability picks for the named capability's interface offers it. */
    public boolean hasCapability(String capability) {
        // Only the first service that offers the interface part ("MediaPlayer" of
        // "MediaPlayer.Play.Video") decides, so a later service that offers the full capability is
        // never asked; the library's device answers true when any of its services offers it.
        String capabilityInterface = capability.split("\\.")[0];
        for (DeviceService service : services) {
            if (service.hasCapability(capabilityInterface)) {
                return service.hasCapability(capability);
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return friendlyName + " (" + ipAddress + ", " + serviceId + ")";
    }
}
