package data;

/** A Fire TV app the remote can start: its icon, package, launch component and name. */
public final class InstalledApp {
    public final int iconRes;
    public final String packageName;
    public final String component;
    public final String label;

    public InstalledApp(int iconRes, String packageName, String component, String label) {
        this.iconRes = iconRes;
        this.packageName = packageName;
        this.component = component;
        this.label = label;
    }
}
