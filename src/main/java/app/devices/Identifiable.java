/*
 * Something with an id and a name that can be activated.
 */
package app.devices;

public interface Identifiable {
    void activate();

    String getId();

    String getName();
}
