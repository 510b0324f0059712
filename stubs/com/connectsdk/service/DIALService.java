// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.DIALService,
// a device that answered the DIAL search. It offers no capability (the tree launches no app through DIAL) and
// the tree unregisters it from discovery by its class token.
package com.connectsdk.service;

import com.connectsdk.service.config.ServiceDescription;

/**
 * Offers no capability here, unlike the Connect SDK's DIALService, which launches apps over DIAL.
 */
public class DIALService extends DeviceService {
    public DIALService(ServiceDescription description) {
        super(description);
    }
}
