/*
 * Tells a registrar callbacks listener, passed to invoke as an Object, that the wrapped
 * discoverable's service type is active. A failed connection only logs its error number.
 */
package app.devices;

import app.rpc.RegistrarCallbacks;

public final class ActiveDiscoverableCallback implements RawCallback {
    public final Discoverable discoverable;

    public ActiveDiscoverableCallback(Discoverable discoverable) {
        this.discoverable = discoverable;
    }

    @Override
    public final void invoke(Object obj) throws ServiceException {
        ((RegistrarCallbacks.Listener) obj).onDiscoverableActive(this.discoverable.getServiceType());
    }

    @Override
    public final void onFailure(int errno) throws ServiceException {
        Log2.error("RegistrarService", "Failed to connect to discoverable complete callback: " + errno, null);
    }
}
