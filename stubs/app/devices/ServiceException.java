// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the error a registrar call or
// callback reports.
package app.devices;

import app.dispatch.DispatchException;

public class ServiceException extends DispatchException {
    public ServiceException(String message) {
        super(message);
    }
}
