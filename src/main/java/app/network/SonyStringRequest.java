package app.network;

import y5.n_2;
import y5.p_2;

public class SonyStringRequest extends n_2 {
    public final p_2.b<String> listener;
    // Guards access to the listener.
    public final Object lock;

    public SonyStringRequest(String url, StringSuccessListener stringSuccessListener, SonyCommandErrorListener sonyCommandErrorListener) {
        super(url, sonyCommandErrorListener);
        this.lock = new Object();
        this.listener = stringSuccessListener;
    }

    @Override
    public final void d(Object obj) {
        String str = (String) obj;
        p_2.b<String> currentListener;
        // The listener is read under the lock and called outside it, so listener code never runs
        // while holding the lock.
        synchronized (this.lock) {
            currentListener = this.listener;
        }
        // With no listener, the response is dropped.
        if (currentListener != null) {
            currentListener.a(str);
        }
    }
}
