/*
 * Its only effect is the flag on the ServiceSession singleton; the InitializationStatus it
 * receives, with its per-adapter states, is never inspected.
 */
package admanager;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Marks the ads session initialised once the ads SDK reports that its start-up is complete.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        Log.d("AdsInitListener", "onInitializationComplete");
        ServiceSession.getInstance().mInitialized = true;
    }
}
