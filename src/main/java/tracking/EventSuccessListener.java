package tracking;

import com.adjust.sdk.OnEventTrackingSucceededListener;

/**
 * Tracked attribution events need no follow-up.
 */
public final class EventSuccessListener implements OnEventTrackingSucceededListener {
}
