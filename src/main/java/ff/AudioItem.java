/*
 * Plain mutable data holder; both fields stay null until filled.
 */
package ff;

/**
 * An audio file found on the device; path is its absolute file path.
 */
public class AudioItem {
    public String title;
    public String path;
}
