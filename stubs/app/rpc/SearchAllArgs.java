// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the Thrift argument struct of
// a registrar call.
package app.rpc;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

public class SearchAllArgs {
    public String serviceType;
    public DiscoveryCallback callback;
    public int timeout;

    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        while (true) {
            TField f = in.readFieldBegin();
            if (f.type == TType.STOP) {
                break;
            }
            if (f.id == 1 && f.type == TType.STRING) {
                serviceType = in.readString();
            } else if (f.id == 2 && f.type == TType.STRUCT) {
                callback = new DiscoveryCallback();
                callback.read(in);
            } else if (f.id == 3 && f.type == TType.I32) {
                timeout = in.readI32();
            } else {
                TProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }
}
