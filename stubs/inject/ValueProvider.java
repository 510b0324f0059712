// Stand-in for Firebase components (not served by any registry): Provider, under the name the tree uses.
// Only the members that app/dispatch uses.

package inject;

public interface ValueProvider {
}
