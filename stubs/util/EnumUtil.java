// Stand-in for the shrinker's unboxed-enum helper (no library API) used by
// collections/AbstractIterator.kt and app/devices/ServiceUpdateCallback.java: unboxed enum values
// start at 1, so the ordinal is value - 1.
package util;

public final class EnumUtil {
    private EnumUtil() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
