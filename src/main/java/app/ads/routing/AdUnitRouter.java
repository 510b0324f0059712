/*
 * Routes an ad availability change for the ad unit fixed at construction. Rewarded video passes
 * the flag and ad info on to ae_2.a(); every other unit only logs an internal warning that names
 * the unit.
 */
package app.ads.routing;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.ae_2;
import com.ironsource.mediationsdk.logger.IronLog;

public final class AdUnitRouter {

    public final IronSource.AD_UNIT adUnit;

    public AdUnitRouter(IronSource.AD_UNIT adUnit) {
        this.adUnit = adUnit;
    }

    public final void setAvailability(boolean availability, AdInfo adInfo) {
        if (adUnit == IronSource.AD_UNIT.REWARDED_VIDEO) {
            ae_2.a().a(availability, adInfo);
        } else {
            IronLog.INTERNAL.warning("ad unit not supported - " + adUnit);
        }
    }
}
