package app.network;

import manager.NetworkManagerImpl;

import org.json.JSONObject;

import y5.p_2;

public final class JsonSuccessListener implements p_2.b {
    public final NetworkManager manager;

    public JsonSuccessListener(NetworkManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void a(Object obj) {
        // The payload must be a JSONObject, or this cast throws ClassCastException.
        JSONObject json = (JSONObject) obj;
        // getClass() throws NullPointerException if the manager is null.
        this.manager.getClass();
    }
}
