/*
 * Process-wide static fields; they start at zero and false on class load and keep their values
 * until reset.
 */
package util;

/**
 * Per-launch counters, reset by the splash screen: actions taken, ads shown, screens opened, and
 * whether the rating prompt has been shown.
 */
public final class SessionCounter {
    public static int actionCount;
    public static int adShowCount;
    public static int screenCount;
    public static boolean isRateShown;

    private SessionCounter() {
    }
}
