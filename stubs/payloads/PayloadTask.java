// Stand-in for an SDK-internal class of unidentified origin (no registry serves it under this name),
// reached only from the R8-merged lambdas in app/dispatch. Only the members they use.

package payloads;

import java.io.Serializable;

public class PayloadTask {
    public static void deliver(PayloadTask self, Serializable payload) {
    }
}
