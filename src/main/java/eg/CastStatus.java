/*
 * Holds one global static flag, false until code sets it.
 */
package eg;

/**
 * ready turns true once the cast screen has started its first cast.
 */
public final class CastStatus {
    public static boolean ready;

    private CastStatus() {
    }
}
