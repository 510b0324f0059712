/*
 * Holds three Android resource ids, fixed once the object is built.
 */
package model;

/** A row of the supported-TV list: the TV kind's icon, name and description resources. */
public class SupportedDeviceInfo {
    public final int iconRes;
    public final int nameRes;
    public final int descriptionRes;

    public SupportedDeviceInfo(int iconRes, int nameRes, int descriptionRes) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
    }
}
