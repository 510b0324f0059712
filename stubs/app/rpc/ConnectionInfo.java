// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the Thrift connection info of a
// device (its uuid and the channel in use).
package app.rpc;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;

public class ConnectionInfo {
    public String uuid;
    public String channel;

    public void write(TProtocol out) throws TException {
        out.writeStructBegin(new TStruct("ConnectionInfo"));
        ThriftIo.writeString(out, (short) 1, uuid);
        ThriftIo.writeString(out, (short) 2, channel);
        out.writeFieldStop();
        out.writeStructEnd();
    }
}
