/*
 * Static flag, false until some code sets it; not volatile.
 */
package config;

/**
 * Debug builds: the store's static test product is offered and bought instead of the real ones.
 */
public final class TestMode {
    public static boolean enabled;

    private TestMode() {
    }
}
