// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): device helpers. No registrar
// cache is kept here, so no device is found in it; accounts are never known to match (1337 = same
// account).
package app.devices;

import app.rpc.Device;
import app.rpc.DiscoveryCallback;

public class DeviceUtil extends app.util.DeviceUtil {
    public static String describeCallback(DiscoveryCallback callback) {
        return describe(callback);
    }

    public static String describeDevice(Device device) {
        return deviceName(device);
    }

    public static Device findRegistrarDevice(String uuid) {
        return null;
    }

    public static int compareAccounts(Device device, Device other) {
        return 0;
    }
}
