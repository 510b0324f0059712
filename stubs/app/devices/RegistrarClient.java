// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the registrar itself. Searches
// and connectivity checks would reach other devices; here they do nothing.
package app.devices;

import java.util.List;

import app.rpc.Registrar;
import app.rpc.Device;

public abstract class RegistrarClient implements Registrar {
    public final State state = new State();

    public void refresh(boolean force) {
    }

    public void searchActive(List<String> explorerIds) throws ServiceException {
    }

    public void checkConnectivity(List<Device> devices) throws ServiceException {
    }

    public void search(String serviceName, List<String> explorerIds, Boolean sameAccount) throws ServiceException {
    }

    public static final class State {
        public final RegistrarCache cache = new RegistrarCache();
    }
}
