/*
 * Sends a serviceAdded notice with the stored device, description and channel to a registrar
 * callbacks listener. If connecting to the listener fails, the error number is only logged.
 */
package app.devices;

import app.rpc.Device;
import app.rpc.RegistrarCallbacks;
import app.rpc.ServiceDescription;

public final class ServiceAddedCallback implements RawCallback {
    public final Device device;
    public final ServiceDescription description;
    public final String channel;

    public ServiceAddedCallback(Device device, ServiceDescription serviceDescription, String channel) {
        this.device = device;
        this.description = serviceDescription;
        this.channel = channel;
    }

    /**
     * invoke casts its argument to RegistrarCallbacks.Listener, so an object of any other type
     * throws ClassCastException.
     */
    @Override
    public final void invoke(Object obj) throws ServiceException {
        ((RegistrarCallbacks.Listener) obj).serviceAdded(this.device, this.description, this.channel);
    }

    @Override
    public final void onFailure(int errno) throws ServiceException {
        Log2.error("RegistrarService", "Failed to connect to service added callback: " + errno, null);
    }
}
