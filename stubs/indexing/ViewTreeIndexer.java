// Stand-in for the Facebook Android SDK (not served by any registry): the codeless view indexer; a request is only logged, under the name the tree
// uses. Only the members that app/dispatch uses.

package indexing;

import android.util.Log;

import sdkcore.GraphCall;
import session.SessionToken;

public class ViewTreeIndexer {
    public static final String TAG = "ViewTreeIndexer";

    public String lastDigest;

    public void sendRequest(GraphCall request, String digest) {
        Log.d(TAG, "view tree " + digest + ": not sent");
    }

    public static class Companion {
        public static GraphCall buildRequest(String tree, SessionToken token, String applicationId) {
            // The tree is dropped, so the request carries no parameters; the SDK's indexing
            // request puts the tree in its parameters.
            return GraphCall.Factory.newPost(token, applicationId, null, null);
        }
    }
}
