// Stand-in for the Facebook Android SDK (not served by any registry): the access token (no one is logged in here), under the name the tree
// uses. Only the members that app/dispatch uses.

package session;

import java.util.Date;

public class SessionToken {
    public static final Date REFERENCE_DATE = new Date(0L);

    public static class Companion {
        public static SessionToken current() {
            return null;
        }
    }
}
