/*
 * Starts false until a callback sets it.
 */
package app.holder;

/**
 * A flag set from a callback and read later: whether the user earned the reward of the ad being
 * shown.
 */
public final class ResultHolder {
    public boolean earned;
}
