/*
 * Static fields with no locking or volatile, living as long as the process and back to 0 and false
 * when it starts again.
 */
package state;

/**
 * Process-wide state: the count of native ads loaded in this process (read as AdCounter.count,
 * AdCounter.launchCount and NetworkChecker.adCounter) and whether mirroring has been started.
 */
public final class AppState {
    public static int adLoadCount;
    public static boolean mirroringStarted;

    private AppState() {
    }
}
