// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the result field of the
// getConnectionInfo reply (a struct).
package app.rpc;

import org.apache.thrift.protocol.TField;

public final class ConnectionInfoFieldTypes {
    public static final TField resultField = new TField("success", (byte) 12, (short) 0);
}
