// Stand-in for the Connect SDK (open-source TV client library, not served by any registry):
// device.ConnectableDevice, a TV found on the network (address, names from its description, the ids of the
// services it answered for). connect() reports the device ready to its listeners on the main looper and
// disconnect() reports it disconnected. The TV protocols behind the capabilities (webOS SSAP, DIAL, AirPlay,
// Roku ECP ...) are not rebuilt here, so a device offers no capability: getCapability answers null and
// hasCapability false.
package com.connectsdk.device;

import com.connectsdk.core.Util;
import com.connectsdk.service.DeviceService;

import java.util.List;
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
        }
        Util.runOnUI(() -> {
            for (ConnectableDeviceListener listener : listeners) {
                listener.onDeviceReady(this);
            }
        });
    }

    public void disconnect() {
        synchronized (this) {
            if (!connected) {
                return;
            }
            connected = false;
        }
        Util.runOnUI(() -> {
            for (ConnectableDeviceListener listener : listeners) {
                listener.onDeviceDisconnected(this);
            }
        });
    }

    public <T> T getCapability(Class<T> capabilityClass) {
        return null;
    }

    public boolean hasCapability(String capability) {
        return false;
    }

    @Override
    public String toString() {
        return friendlyName + " (" + ipAddress + ", " + serviceId + ")";
    }
}
