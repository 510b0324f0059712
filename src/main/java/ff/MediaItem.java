/*
 * Mutable data holder with public fields; the strings start null and selected starts false.
 */
package ff;

/**
 * A photo, video or audio file found on the device. path is its absolute file path; title is the
 * media title and name the file name. selected marks the item now shown or cast.
 */
public class MediaItem {
    public String title;
    public String name;
    public String path;
    public boolean selected;
}
