package launcher;

import com.adjust.sdk.OnSessionTrackingFailedListener;

/**
 * Failed attribution sessions are not retried by the app.
 */
public final class SessionFailureListener implements OnSessionTrackingFailedListener {
}
