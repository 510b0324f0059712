// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the result field of the
// getAppId reply (a string).
package app.rpc;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TType;

public final class AppIdReplyFieldTypes {
    public static final TField resultField = new TField("success", TType.STRING, (short) 0);
}
