// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): one registrar change for a
// device.
package app.devices;

import java.util.List;
import java.util.Map;

import app.rpc.ServiceDescription;
import app.rpc.ServiceEntry;

public class RegistrarEntry {
    public ServiceEntry entry;
    public boolean active;
    public Map<String, ServiceDescription> acceptedNames;
    public Map<String, ServiceDescription> descriptionsByName;
    public Map<String, ServiceDescription> excludedNames;
    public List<String> excludedChannels;
}
