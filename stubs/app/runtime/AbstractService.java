// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): a service the runtime hosts.
package app.runtime;

import app.service.ServiceHandle;

public abstract class AbstractService {
    public abstract ServiceHandle getHandle();
}
