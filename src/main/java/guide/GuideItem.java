/*
 * Immutable pair; imageRes is the resource id that GuideAdapter passes to setImageResource.
 */
package guide;

/**
 * One step of the how-to-use list: its text and its picture.
 */
public final class GuideItem {
    public final String text;
    public final int imageRes;

    public GuideItem(String text, int imageRes) {
        this.text = text;
        this.imageRes = imageRes;
    }
}
