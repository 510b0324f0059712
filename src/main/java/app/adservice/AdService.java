/*
 * Lazily created, synchronized singleton that holds no state and offers no other method.
 */
package app.adservice;

/**
 * Process-wide entry point of the ad features that are shown on demand (the rewarded ad).
 */
public final class AdService {
    private static AdService instance;

    private AdService() {
    }

    public static synchronized AdService getInstance() {
        if (instance == null) {
            instance = new AdService();
        }
        return instance;
    }
}
