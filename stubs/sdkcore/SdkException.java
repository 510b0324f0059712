// Stand-in for the Facebook Android SDK (not served by any registry): FacebookException, under the name the tree
// uses. Only the members that app/dispatch uses.

package sdkcore;

public class SdkException extends RuntimeException {
    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
