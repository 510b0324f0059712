/*
 * A Discoverable with a fixed name and type. It keeps the session and registrar it is attached to,
 * and stops itself through ExplorerLifecycle.stopExplorer when a status event reports a lost
 * connection. Its other lifecycle methods are inherited from NoOpDiscoverable.
 */
package app.devices;

import app.rpc.Registrar;
import app.rpc.StatusEvent;

import java.util.HashMap;

public final class TransportBinding extends NoOpDiscoverable {
    /**
     * Static table from two transport names to other names, filled once when the class loads.
     */
    public static final HashMap transportMapping;
    public ServiceSessionBase session;
    public Registrar registrar;
    public final String serviceName;
    public final String serviceType;

    static {
        transportMapping = new HashMap();
        transportMapping.put("inet", "icinet");
        transportMapping.put("cloud", "ictcomm");
    }

    public TransportBinding(String serviceName, String serviceType) {
        this.serviceName = serviceName;
        this.serviceType = serviceType;
    }

    @Override
    public final void onStatusChanged(StatusEvent statusEvent) {
        // Only a disconnected event stops it; connected events do nothing.
        if (!statusEvent.connected) {
            stop();
        }
    }

    @Override
    public final String getServiceType() {
        return this.serviceType;
    }

    @Override
    public final void attach(ServiceSession serviceSession, RegistrarClient registrarClient) throws ExplorerException {
        this.session = serviceSession;
        // RegistrarClient is stored as the Registrar that stop passes on.
        this.registrar = registrarClient;
    }

    @Override
    public final String getServiceName() {
        return this.serviceName;
    }

    @Override
    public final void stop() {
        // Before attach has run, session and registrar are both null.
        ExplorerLifecycle.stopExplorer(this, this.session, this.registrar);
    }
}
