/*
 * Mutable data holder whose strings start null and selected false until the caller fills them.
 */
package ff;

/**
 * An online photo: url is the full image, thumbnailUrl its small preview. selected marks the photo
 * now shown or cast.
 */
public class PhotoItem {
    public String title;
    public String name;
    public String path;
    public String url;
    public String thumbnailUrl;
    public boolean selected;
}
