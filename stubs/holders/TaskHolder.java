// Stand-in for an SDK-internal class of unidentified origin (no registry serves it under this name),
// reached only from the R8-merged lambdas in app/dispatch. AppLovin's task i_2 takes it. Only the member they use.

package holders;

import android.os.Handler;
import android.os.Looper;

public class TaskHolder {
    public final Handler runner = new Handler(Looper.getMainLooper());
}
