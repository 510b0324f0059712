// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.DeviceService,
// a TV protocol service of a device, as the tree names it (a pairing request's service, with PairingType).
// No TV protocol is implemented here.
package com.connectsdk.service;

public class DeviceService {
    public enum PairingType {
        PIN_CODE
    }
}
