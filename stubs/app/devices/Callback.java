// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): a typed call to a listener that
// reports whether it was delivered.
package app.devices;

import app.util.CallbackDispatcher;

public interface Callback<T> extends CallbackDispatcher.Handler {
    boolean invoke(T listener) throws ServiceException;

    void onFailure(int code) throws ServiceException;
}
