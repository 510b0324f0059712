// Stand-in for kotlin.collections.MapWithDefault (Kotlin stdlib internal, no public API), the
// type that collections/MapsKt.kt tests for; j() is its getOrImplicitDefault, which MapsKt calls without the key.
package collections;

public interface z_2 {
    Object j();
}
