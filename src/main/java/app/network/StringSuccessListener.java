package app.network;

import app.remote.ResultCallback;

import y5.p_2;

public final class StringSuccessListener implements p_2.b {
    public final ApiClient.CommandCallback callback;

    public StringSuccessListener(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public final void a(Object obj) {
        String str = (String) obj;
        // A null response string skips the callback; getClass() only checks that the callback is
        // non-null.
        if (str != null) {
            this.callback.getClass();
        }
    }
}
