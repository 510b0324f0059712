// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the handle through which a
// service with listeners is reached.
package app.rpc;

import app.devices.ServiceHandle;

public class ObservableHandle<T> implements ServiceHandle {
    public final T service;

    public ObservableHandle(T service) {
        this.service = service;
    }
}
