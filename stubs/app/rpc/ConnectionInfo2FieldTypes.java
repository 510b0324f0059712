// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the result field of the
// getConnectionInfo2 reply (a struct).
package app.rpc;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TType;

public final class ConnectionInfo2FieldTypes {
    public static final TField resultField = new TField("success", TType.STRUCT, (short) 0);
}
