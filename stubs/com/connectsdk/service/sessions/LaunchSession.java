// Stand-in for the Connect SDK (open-source TV client library, not served by any registry):
// service.sessions.LaunchSession, a medium or app launched on the TV. The service that launched it says how it is
// closed (a DLNA renderer stops the medium); close() runs that, its result or failure going to the listener.
package com.connectsdk.service.sessions;

import com.connectsdk.service.capability.listeners.ResponseListener;

import java.util.function.Consumer;

public class LaunchSession {
    private final Consumer<ResponseListener<Object>> closer;

    /**
     * Holds only the closing action given here, unlike the library's, which keeps ids and its
     * service.
     */
    public LaunchSession(Consumer<ResponseListener<Object>> closer) {
        this.closer = closer;
    }

    public void close(ResponseListener<Object> listener) {
        closer.accept(listener);
    }
}
