// Stand-in for Firebase components (not served by any registry): Deferred and its handler, under the name the tree uses.
// Only the members that app/dispatch uses.

package inject;

public interface Deferred {
    interface Handler {
        void handle(ValueProvider provider);
    }
}
