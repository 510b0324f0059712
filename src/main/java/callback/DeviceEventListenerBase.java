/*
 * Abstract, so each listener must implement both the event handler and the completion handler.
 */
package callback;

import app.input.KeypressSender;

/** Receives the outcome of a KeypressSender request, then its completion, on the main thread. */
public abstract class DeviceEventListenerBase {
    public abstract void onEvent(KeypressSender.DeviceEvent deviceEvent);

    public abstract void onComplete();
}
