// Stand-in for the Connect SDK (open-source TV client library, not served by any registry):
// service.sessions.LaunchSession, a medium or app launched on the TV. The TV protocols are not rebuilt here, so
// close() answers its listener's onError (not supported) on the main looper.
package com.connectsdk.service.sessions;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public class LaunchSession {
    public void close(ResponseListener<Object> listener) {
        if (listener != null) {
            Util.runOnUI(() -> listener.onError(new ServiceCommandError("LaunchSession.close is not supported here")));
        }
    }
}
