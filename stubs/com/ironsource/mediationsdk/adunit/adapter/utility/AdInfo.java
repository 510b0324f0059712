// Stand-in for the IronSource mediation SDK (not served by any registry): the info of an ad.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public final class AdInfo {
}
