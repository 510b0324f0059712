// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): a service that is reached
// through listener APIs.
package app.devices;

import app.rpc.ServiceDescription;

public abstract class AbstractService {
    public abstract Object getSelf();

    public abstract Class<?>[] getListenerTypes();

    public abstract ServiceDescription getServiceDescription();

    public abstract ServiceHandle newHandle();
}
