// Stand-in for the Connect SDK (open-source TV client library, not served by any registry):
// service.capability.listeners.ResponseListener, the success/error callback of every capability call.
package com.connectsdk.service.capability.listeners;

import com.connectsdk.service.command.ServiceCommandError;

public interface ResponseListener<T> {
    void onSuccess(T object);

    void onError(ServiceCommandError error);
}
