// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): a call to a registrar listener.
package app.devices;

public interface RawCallback {
    void invoke(Object listener) throws ServiceException;

    void onFailure(int code) throws ServiceException;
}
