// Stand-in for the Google Mobile Ads SDK (not served by any registry): an ad request. No ad loads, so
// the network extras that it is given are read by nothing.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        /**
         * The extras are dropped, unlike the SDK, which sends them with the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
