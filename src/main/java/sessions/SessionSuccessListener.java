package sessions;

import com.adjust.sdk.OnSessionTrackingSucceededListener;

/**
 * Tracked attribution sessions need no follow-up.
 */
public final class SessionSuccessListener implements OnSessionTrackingSucceededListener {
}
