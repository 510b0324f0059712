// Stand-in for the IronSource mediation SDK (not served by any registry): its ad unit kinds.
package com.ironsource.mediationsdk;

public final class IronSource {
    private IronSource() {
    }

    public enum AD_UNIT {
        REWARDED_VIDEO
    }
}
