/*
 * Contract for a discoverable service: attach hands it a session and registrar client, and the
 * other methods drive its lifecycle and status handling.
 */
package app.devices;

import app.rpc.StatusEvent;

public interface Discoverable {
    void attach(ServiceSession serviceSession, RegistrarClient registrarClient) throws ExplorerException;

    String getServiceName();

    String getServiceType();

    void initialize();

    void onStatusChanged(StatusEvent statusEvent);

    void pause();

    void refresh();

    void release();

    void reset();

    void resume();

    void start();

    void stop();
}
