// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the pending added and removed
// sets of a service diff.
package app.devices;

import java.util.HashSet;
import java.util.Set;

public class ServiceDiffSets {
    public final Set added;
    public final Set removed;

    public ServiceDiffSets(int capacity) {
        added = new HashSet(capacity);
        removed = new HashSet(capacity);
    }
}
