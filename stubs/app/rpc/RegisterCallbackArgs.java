// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the Thrift argument struct of
// a registrar call.
package app.rpc;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

public class RegisterCallbackArgs {
    public String serviceType;
    public List<String> attributes;
    public DiscoveryCallback callback;
    public int searchTimeout;
    public int scope;

    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        while (true) {
            TField f = in.readFieldBegin();
            if (f.type == TType.STOP) {
                break;
            }
            if (f.id == 1 && f.type == TType.STRING) {
                serviceType = in.readString();
            } else if (f.id == 2 && f.type == TType.LIST) {
                attributes = ThriftIo.readStrings(in);
            } else if (f.id == 3 && f.type == TType.STRUCT) {
                callback = new DiscoveryCallback();
                callback.read(in);
            } else if (f.id == 4 && f.type == TType.I32) {
                searchTimeout = in.readI32();
            } else if (f.id == 5 && f.type == TType.I32) {
                scope = in.readI32();
            } else {
                TProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }
}
