package state;

/**
 * Process-wide mirroring state shared by the mirror screens.
 */
public final class AppState {
    /** Native ads loaded on the mirror screen in this process. */
    public static int adLoadCount;
    /** Set once mirroring has been started (system cast settings opened or a capture running). */
    public static boolean mirroringStarted;

    private AppState() {
    }
}
