// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the result field of the
// getAppId reply (a string).
package app.rpc;

import org.apache.thrift.protocol.TField;

public final class AppIdReplyFieldTypes {
    public static final TField resultField = new TField("success", (byte) 11, (short) 0);
}
