// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.FireTVService,
// a Fire TV, found by its DIAL answer whose device description names Amazon as the manufacturer. It is kept apart
// from DIALService so that removing the plain DIAL search leaves it in place. It offers no capability: the app
// drives a Fire TV over its own ADB path.
package com.connectsdk.service;

import com.connectsdk.service.config.ServiceDescription;

import java.util.Locale;

public class FireTVService extends DeviceService {
    public FireTVService(ServiceDescription description) {
        super(description);
    }

    public static boolean isFireTV(ServiceDescription description) {
        String manufacturer = description.getManufacturer();
        return manufacturer != null && manufacturer.toLowerCase(Locale.ROOT).contains("amazon");
    }
}
