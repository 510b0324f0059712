// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): a callback that could not be
// reached.
package app.dispatch;

import org.apache.thrift.TException;

public class DispatchException extends TException {
    public DispatchException(String message) {
        super(message);
    }
}
