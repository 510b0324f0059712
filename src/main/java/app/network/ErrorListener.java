package app.network;

import manager.NetworkManagerImpl;

import y5.p_2;
import y5.u_2;

public final class ErrorListener implements p_2.a_2 {
    public final NetworkManager manager;

    public ErrorListener(NetworkManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void a(u_2 error) {
        // getClass() makes a null manager fail here with NullPointerException.
        this.manager.getClass();
    }
}
