// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the Thrift argument struct of
// a registrar call.
package app.rpc;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

public class FilterArgs {
    public List<String> serviceTypes;
    public List<String> channels;

    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        while (true) {
            TField f = in.readFieldBegin();
            if (f.type == TType.STOP) {
                break;
            }
            if (f.id == 1 && f.type == TType.LIST) {
                serviceTypes = ThriftIo.readStrings(in);
            } else if (f.id == 2 && f.type == TType.LIST) {
                channels = ThriftIo.readStrings(in);
            } else {
                TProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }
}
