package failures;

import com.adjust.sdk.OnEventTrackingFailedListener;

/**
 * Failed attribution events are not retried by the app.
 */
public final class EventFailureListener implements OnEventTrackingFailedListener {
}
