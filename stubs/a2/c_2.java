// Stand-in for two Kotlin stdlib internals under the shrunk name a2.c_2 (kotlin.collections
// mapCapacity and toSingletonMap have no public API): only what collections/MapsKt.kt calls.
package a2;

import java.util.Collections;
import java.util.Map;

public final class c_2 {
    private c_2() {
    }

    /** Initial HashMap capacity that holds {@code expectedSize} entries without a rehash. */
    public static int t(int expectedSize) {
        // Negative sizes give size + 1 here; Kotlin's mapCapacity returns them unchanged.
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return (int) Math.min(expectedSize / 0.75 + 1, Integer.MAX_VALUE);
    }

    /** A read-only map with the one entry of {@code map}. */
    public static <K, V> Map<K, V> v(Map<? extends K, ? extends V> map) {
        Map.Entry<? extends K, ? extends V> entry = map.entrySet().iterator().next();
        return Collections.singletonMap(entry.getKey(), entry.getValue());
    }
}
