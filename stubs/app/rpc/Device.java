// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the Thrift device record
// (uuid and the channels it can be reached on, channel name -> address).
package app.rpc;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class Device {
    public String uuid;
    public Map<String, String> channels = new HashMap<>();

    public Device() {
    }

    public Device(String uuid) {
        this.uuid = uuid;
    }

    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        while (true) {
            TField f = in.readFieldBegin();
            if (f.type == TType.STOP) {
                break;
            }
            if (f.id == 1 && f.type == TType.STRING) {
                uuid = in.readString();
            } else if (f.id == 2 && f.type == TType.MAP) {
                channels = ThriftIo.readStringMap(in);
            } else {
                TProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }

    public void write(TProtocol out) throws TException {
        out.writeStructBegin(new TStruct("Device"));
        ThriftIo.writeString(out, (short) 1, uuid);
        out.writeFieldBegin(new TField("", TType.MAP, (short) 2));
        out.writeMapBegin(new TMap(TType.STRING, TType.STRING, channels.size()));
        for (Map.Entry<String, String> e : channels.entrySet()) {
            out.writeString(e.getKey());
            out.writeString(e.getValue());
        }
        out.writeMapEnd();
        out.writeFieldEnd();
        out.writeFieldStop();
        out.writeStructEnd();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && Objects.equals(uuid, ((Device) o).uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uuid);
    }

    @Override
    public String toString() {
        return "Device(" + uuid + ")";
    }
}
