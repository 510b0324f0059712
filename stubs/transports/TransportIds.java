// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the explorer id of a transport
// channel (the same mapping TransportBinding keeps).
package transports;

import app.devices.TransportBinding;

public final class TransportIds {
    public static String toExplorerId(String channel) {
        return (String) TransportBinding.transportMapping.get(channel);
    }
}
