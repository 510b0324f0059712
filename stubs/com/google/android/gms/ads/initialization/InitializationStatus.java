// Stand-in for the Google Mobile Ads SDK (not served by any registry): the initialisation result.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
