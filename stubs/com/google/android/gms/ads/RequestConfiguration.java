// Stand-in for the Google Mobile Ads SDK (not served by any registry): the global request settings,
// which no load reads here.
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {
    private RequestConfiguration() {
    }

    public static final class Builder {
        /**
         * The ids are ignored, unlike the SDK, which marks them as test devices.
         */
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
