// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): this device's record and text
// for log lines. The local device has a fresh uuid and no channels; it hosts no service.
package app.util;

import java.util.UUID;

import app.rpc.Device;
import app.rpc.DiscoveryCallback;
import app.rpc.ServiceDescription;

public class DeviceUtil {
    private static Device localDevice;

    public static synchronized Device getLocalDevice() {
        if (localDevice == null) {
            localDevice = new Device(UUID.randomUUID().toString());
        }
        return localDevice;
    }

    public static ServiceDescription getLocalService() {
        return null;
    }

    public static boolean isLocal(Device device) {
        return device != null && getLocalDevice().uuid.equals(device.uuid);
    }

    public static String deviceName(Device device) {
        return device == null ? "null" : device.uuid;
    }

    public static String describe(DiscoveryCallback callback) {
        if (callback == null) {
            return "null";
        }
        return deviceName(callback.device) + "/" + (callback.service == null ? "null" : callback.service.id);
    }
}
