// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): a transport failure reported
// by the WhisperPlay transport (code 1006 = the callback is gone).
package app.errors;

import app.transport.TransportException;

public class WptException extends TransportException {
    public WptException(int code, String message) {
        super(code, message);
    }
}
