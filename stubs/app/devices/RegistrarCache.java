// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the registrar's cache of known
// services, by service name.
package app.devices;

import java.util.ArrayList;
import java.util.HashMap;

import app.rpc.ServiceEntry;

public class RegistrarCache {
    public final Object lock = new Object();
    public final HashMap<String, ArrayList<ServiceEntry>> serviceIndex = new HashMap<>();
}
