package app.network;

import java.io.Serializable;

/**
 * App description with fields fixed at construction and never checked for null.
 */
public final class AppInfo2 implements Serializable {
    public final String label;
    public final String packageName;
    public final String versionName;

    public AppInfo2(String label, String packageName, String versionName) {
        this.label = label;
        this.packageName = packageName;
        this.versionName = versionName;
    }
}
