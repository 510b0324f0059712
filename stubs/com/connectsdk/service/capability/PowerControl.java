// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.capability.PowerControl,
// TV power off/on (offered by the webOS service).
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface PowerControl {
    void powerOff(ResponseListener<Object> listener);

    void powerOn(ResponseListener<Object> listener);
}
