// Stand-in for kotlin.collections.MapWithDefault (Kotlin stdlib internal, no public API), the
// type that collections/MapsKt.kt tests for; j() is its getOrImplicitDefault (the key was lost).
package collections;

public interface z_2 {
    Object j();
}
