// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): stops an explorer (nothing
// runs here).
package app.devices;

import app.rpc.Registrar;

public final class ExplorerLifecycle {
    public static void stopExplorer(Discoverable explorer, ServiceSessionBase session, Registrar registrar) {
    }
}
