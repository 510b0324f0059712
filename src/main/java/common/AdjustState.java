/*
 * Plain static flag, false until set; neither volatile nor synchronized.
 */
package common;

/**
 * Whether attribution tracking was started in this process.
 */
public final class AdjustState {
    public static boolean enabled;

    private AdjustState() {
    }
}
