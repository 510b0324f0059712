/*
 * Receives true when pair returned and false when it threw.
 */
package app.pairing;

/** Told on the main thread whether pairing with the Fire TV worked. */
public interface PairingCallback {
    void onPairingResult(boolean paired);
}
