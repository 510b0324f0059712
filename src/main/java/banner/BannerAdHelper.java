/*
 * Works out an AdSize from the screen width in dp. The static getAdSize does not need the
 * singleton instance.
 */
package banner;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

/**
 * Banner sizing: the banner spans the screen width, with the height of an anchored adaptive
 * banner (50 to 90 dp), or that of an inline banner.
 */
public final class BannerAdHelper {
    public static final String BANNER_INLINE_LARGE_STYLE = "BANNER_INLINE_LARGE_STYLE";

    private static BannerAdHelper instance;

    private BannerAdHelper() {
    }

    public static synchronized BannerAdHelper getInstance() {
        if (instance == null) {
            instance = new BannerAdHelper();
        }
        return instance;
    }

    /**
     * The inline large style takes the largest anchored height; an inline banner may grow to half
     * the width.
     */
    public static AdSize getAdSize(Activity activity, boolean inline, String style) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The width is truncated to whole dp: 1080 px at density 2.625 gives 411.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        int heightDp;
        if (inline) {
            // Inline takes precedence, and the style is then ignored. A width of 411 dp gives a
            // height of 205 dp, never less than 50.
            heightDp = Math.max(50, widthDp / 2);
        } else if (BANNER_INLINE_LARGE_STYLE.equals(style)) {
            heightDp = 90;
        } else {
            // The height is 15% of the width, clamped to 50 to 90. A width of 411 dp gives 61.65,
            // rounded to 62; 320 dp gives 48, raised to 50; 800 dp gives 120, cut to 90.
            heightDp = Math.max(50, Math.min(90, Math.round(widthDp * 0.15f)));
        }
        return new AdSize(widthDp, heightDp);
    }
}
