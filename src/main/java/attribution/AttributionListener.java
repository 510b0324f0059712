package attribution;

import com.adjust.sdk.OnAttributionChangedListener;

/**
 * Attribution changes are not used by the app.
 */
public final class AttributionListener implements OnAttributionChangedListener {
}
