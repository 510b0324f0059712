// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the error a service call
// reports.
package app.service;

import org.apache.thrift.TException;

public class ServiceException extends TException {
    public ServiceException(String message) {
        super(message);
    }
}
