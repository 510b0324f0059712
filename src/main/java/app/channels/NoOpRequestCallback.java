/*
 * Device request callback that ignores every event and the completion signal, for requests whose
 * result is not needed.
 */
package app.channels;

import callback.DeviceEventListenerBase;
import app.input.KeypressSender;

public final class NoOpRequestCallback extends DeviceEventListenerBase {
    @Override
    public final void onEvent(KeypressSender.DeviceEvent deviceEvent) {
    }

    @Override
    public final void onComplete() {
    }
}
