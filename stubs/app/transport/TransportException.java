// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): a transport failure, with its
// code.
package app.transport;

import org.apache.thrift.transport.TTransportException;

public class TransportException extends TTransportException {
    public final int code;

    public TransportException(int code, String message) {
        super(code, message);
        this.code = code;
    }
}
