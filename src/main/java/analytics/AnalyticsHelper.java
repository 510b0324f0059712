package analytics;

import android.content.Context;

import settings.AppSettings;

/**
 * The stream settings as MyApplication holds them.
 */
public final class AnalyticsHelper extends AppSettings {

    public AnalyticsHelper(Context context) {
        super(context);
    }
}
