/*
 * A single callback for the end of an ad flow, whether an ad was shown or skipped.
 */
package callback;

/**
 * Called once an ad flow is over, whether or not an ad was shown.
 */
public interface AdCompleteListener {
    void onComplete();
}
