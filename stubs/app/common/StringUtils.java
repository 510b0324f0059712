// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): string checks.
package app.common;

public final class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
