// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): a change of the network
// status.
package app.rpc;

public class StatusEvent {
    public final boolean connected;

    public StatusEvent(boolean connected) {
        this.connected = connected;
    }
}
