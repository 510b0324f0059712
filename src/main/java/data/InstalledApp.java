/*
 * Plain holder filled field by field; each field is 0 or null until it is set.
 */
package data;

/**
 * An app installed on the TV, as listed on the remote's app page: its icon, package, launch
 * component and label.
 */
public class InstalledApp {
    public int iconRes;
    public String packageName;
    public String component;
    public String label;
}
