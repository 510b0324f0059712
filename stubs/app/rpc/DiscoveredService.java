// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): a service found on a device, with
// the channels to reach it on.
package app.rpc;

import java.util.List;

public class DiscoveredService {
    public final Device device;
    public final ServiceDescription service;
    public final List<String> channels;

    public DiscoveredService(Device device, ServiceDescription service, List<String> channels) {
        this.device = device;
        this.service = service;
        this.channels = channels;
    }
}
