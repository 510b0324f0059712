// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): an explorer that could not be
// attached.
package app.devices;

public class ExplorerException extends Exception {
    public ExplorerException(String message) {
        super(message);
    }
}
