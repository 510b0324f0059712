/*
 * A mutable static switch, false by default, so production applies unless code sets it.
 */
package flags;

/**
 * Build switches: develop selects the develop ad configuration (debug mode) instead of production.
 */
public final class BuildFlags {
    public static boolean develop = false;

    private BuildFlags() {
    }
}
