// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the connection to a callback
// service on some device. No connection can be made here: get fails with DispatchException.
package app.util;

import app.dispatch.DispatchException;
import app.rpc.DiscoveryCallback;
import app.service.ServiceFactory;

public class CallbackDispatcher<N, T> {
    public final DiscoveryCallback callback;
    public final ServiceFactory<T> factory;

    public CallbackDispatcher(DiscoveryCallback callback, ServiceFactory<T> factory) {
        this.callback = callback;
        this.factory = factory;
    }

    public N get(int timeoutMs) throws DispatchException {
        throw new DispatchException("Cannot connect to callback");
    }

    public void close() {
    }

    public interface Listener<N> {
        void invoke(N client) throws Exception;

        void onFailure(int code) throws DispatchException;
    }

    public interface Handler<N> {
    }
}
