// Stand-in for the Facebook Android SDK (not served by any registry): the SDK settings (no application id here), under the name the tree
// uses. Only the members that app/dispatch uses.

package session;

public class SessionConfig {
    public static String applicationId() {
        return null;
    }
}
