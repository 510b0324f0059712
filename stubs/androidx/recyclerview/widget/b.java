// Stand-in for a helper that the shrinker (R8) generates under this name; it is not part of
// RecyclerView and no registry serves it. app/dispatch calls e(obj) only in branches that throw right
// after; e does nothing.

package androidx.recyclerview.widget;

public class b {
    public static void e(Object value) {
    }
}
