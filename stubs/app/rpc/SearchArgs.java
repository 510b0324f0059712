// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the Thrift argument struct of
// a registrar call.
package app.rpc;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;

public class SearchArgs {
    public String serviceType;
    public DiscoveryCallback callback;

    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        while (true) {
            TField f = in.readFieldBegin();
            if (f.type == 0) {
                break;
            }
            if (f.id == 1 && f.type == 11) {
                serviceType = in.readString();
            } else if (f.id == 2 && f.type == 12) {
                callback = new DiscoveryCallback();
                callback.read(in);
            } else {
                TProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }
}
