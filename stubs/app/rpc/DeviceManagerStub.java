// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the handle through which the
// device-manager service is reached.
package app.rpc;

import app.service.ServiceHandle;

public class DeviceManagerStub<T extends DeviceManagerApi> implements ServiceHandle {
    public final T service;

    public DeviceManagerStub(T service) {
        this.service = service;
    }
}
