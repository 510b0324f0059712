/*
 * Delivers one discovery notice to a DiscoveryListenerApi listener. invoke sends either
 * servicesUpdate with the service list or refreshComplete, chosen by the method kind, passes the
 * filter's token, and returns the listener's result. onFailure logs the error, and unsubscribes
 * the original callback when the error number is 1006.
 */
package app.devices;

import app.rpc.DiscoveryCallback;
import app.rpc.DiscoveryListenerApi;

import java.util.List;

/**
 * callback is the original subscriber and refreshedCallback is its refreshed copy. unsubscribe uses the
 * original.
 */
public final class ServiceUpdateCallback implements Callback<DiscoveryListenerApi.Listener> {
    public final DiscoveryCallback callback;
    public final DiscoveryCallback refreshedCallback;
    public final DiscoveryFilter filter;
    /**
     * EndpointDiscoveryService passes 1 with a service list and 2 with null.
     */
    public final int method;
    public final EndpointDiscoveryService owner;
    /**
     * Null for completions; read only on the servicesUpdate branch.
     */
    public final List services;

    public ServiceUpdateCallback(EndpointDiscoveryService owner, int method, DiscoveryCallback refreshedCallback, DiscoveryFilter filter, List services, DiscoveryCallback callback) {
        this.owner = owner;
        this.method = method;
        this.refreshedCallback = refreshedCallback;
        this.filter = filter;
        this.services = services;
        this.callback = callback;
    }

    public final void onFailure(int errno) throws ServiceException {
        Log2.error("EndpointDiscoveryService", "Failed to connect to service updated callback: " + errno, null);
        // Any other error number is only logged, leaving the subscription in place.
        if (errno == 1006) {
            this.owner.unsubscribe(this.filter, this.callback);
        }
    }

    public final boolean invoke(DiscoveryListenerApi.Listener listener) throws ServiceException {
        boolean result;
        int i = this.method;
        // The method kind is an int-encoded enum; its ordinal selects the listener call.
        switch (util.EnumUtil.ordinal(i)) {
            case 0:
                Log2.info("EndpointDiscoveryService", String.format("servicesUpdate: cb=%s filter=%s count=%d", new Object[]{DeviceUtil.describeCallback(this.refreshedCallback), this.filter, Integer.valueOf(this.services.size())}), null);
                result = listener.servicesUpdate(this.services, this.filter.token);
                break;
            case 1:
                Log2.info("EndpointDiscoveryService", String.format("refreshComplete cb:%s, filter:%s", new Object[]{DeviceUtil.describeCallback(this.refreshedCallback), this.filter}), null);
                result = listener.refreshComplete(this.filter.token);
                break;
            // Any other ordinal throws a ServiceException naming the method.
            default:
                throw new ServiceException("Method is not found: ".concat(com.mbridge.msdk.video.bt.a.e_2.f(i)));
        }
        return result;
    }
}
