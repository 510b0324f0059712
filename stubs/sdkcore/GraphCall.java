// Stand-in for the Facebook Android SDK (not served by any registry): a Graph API request; nothing is sent: execute() logs the request and answers with an error, as with no network, under the name the tree
// uses. Only the members that app/dispatch uses.

package sdkcore;

import android.util.Log;

import org.json.JSONObject;

public class GraphCall {
    private final String graphPath;

    private final JSONObject graphObject;

    private GraphCall(String graphPath, JSONObject graphObject) {
        this.graphPath = graphPath;
        this.graphObject = graphObject;
    }

    public Response execute() {
        Log.d("GraphCall", "POST " + graphPath + " " + graphObject + ": not sent");
        return new Response("not sent: no network");
    }

    public static class Factory {
        /**
         * The token and the callback are dropped, so no callback ever runs; the SDK's request
         * keeps both and calls the callback on completion.
         */
        public static GraphCall newPost(Object accessToken, String graphPath, JSONObject graphObject, Object callback) {
            return new GraphCall(graphPath, graphObject);
        }
    }

    public static class Response {
        public final Object error;

        Response(Object error) {
            this.error = error;
        }
    }
}
