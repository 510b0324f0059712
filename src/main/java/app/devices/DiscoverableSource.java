/*
 * Supplies an array of Discoverable instances to its caller.
 */
package app.devices;

public interface DiscoverableSource {
    Discoverable[] getDiscoverables();
}
