// Stand-in for an internal timer task of the IronSource mediation SDK (not served by any registry),
// under the obfuscated name the tree uses. Only the member that app/timer calls; it does nothing.

package com.ironsource.mediationsdk.b;

public class a_2 {
    public void a() {
    }
}
