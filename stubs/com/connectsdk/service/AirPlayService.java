// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.AirPlayService,
// the AirPlay service. The tree only uses its class token (to unregister it from discovery).
package com.connectsdk.service;

import com.connectsdk.service.config.ServiceDescription;

/**
 * Offers no capability here, unlike the Connect SDK's AirPlayService, which plays media over
 * AirPlay.
 */
public class AirPlayService extends DeviceService {
    private AirPlayService(ServiceDescription description) {
        super(description);
    }
}
