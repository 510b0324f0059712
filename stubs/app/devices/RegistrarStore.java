// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the registered data exporters,
// by service id.
package app.devices;

import java.util.HashMap;

import app.rpc.ServiceDescription;

public class RegistrarStore {
    public static RegistrarStore instance;
    public final HashMap<String, ServiceDescription> exporters = new HashMap<>();
}
