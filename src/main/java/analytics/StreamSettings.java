/*
 * Adds nothing to AppSettings; it only hands the context on to the parent constructor.
 */
package analytics;

import android.content.Context;

import settings.AppSettings;

/**
 * The stream settings as MyApplication holds them.
 */
public final class StreamSettings extends AppSettings {

    public StreamSettings(Context context) {
        super(context);
    }
}
