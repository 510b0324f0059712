// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the result field of the
// getAvailableExplorers reply (a list).
package app.rpc;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TType;

public final class ExplorersFieldTypes {
    public static final TField resultField = new TField("success", TType.LIST, (short) 0);
}
