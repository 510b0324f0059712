// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the registrar session that
// records the devices and services explorers find. No explorer is registered here.
package app.devices;

import app.rpc.Device;
import app.rpc.ServiceDescription;

public class ServiceSession extends ServiceSessionBase {
    public static Discoverable find(String explorerId) {
        return null;
    }

    public void registerDevice(Discoverable explorer, Device device) {
    }

    public void addService(Discoverable explorer, ServiceDescription description, Device device) {
    }

    public void removeService(Discoverable explorer, ServiceDescription description, Device device) {
    }
}
