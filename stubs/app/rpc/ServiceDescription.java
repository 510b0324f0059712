// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the Thrift description of
// a service (id, name, access level, version).
package app.rpc;

import java.util.Objects;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class ServiceDescription {
    public String id;
    public String name;
    public int accessLevel;
    public short version;

    public ServiceDescription() {
    }

    public ServiceDescription(String id, int accessLevel, short version) {
        this.id = id;
        this.accessLevel = accessLevel;
        this.version = version;
    }

    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        while (true) {
            TField f = in.readFieldBegin();
            if (f.type == TType.STOP) {
                break;
            }
            if (f.id == 1 && f.type == TType.STRING) {
                id = in.readString();
            } else if (f.id == 2 && f.type == TType.STRING) {
                name = in.readString();
            } else if (f.id == 3 && f.type == TType.I32) {
                accessLevel = in.readI32();
            } else if (f.id == 4 && f.type == TType.I16) {
                version = in.readI16();
            } else {
                TProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }

    public void write(TProtocol out) throws TException {
        out.writeStructBegin(new TStruct("Description"));
        ThriftIo.writeString(out, (short) 1, id);
        ThriftIo.writeString(out, (short) 2, name);
        out.writeFieldBegin(new TField("", TType.I32, (short) 3));
        out.writeI32(accessLevel);
        out.writeFieldEnd();
        out.writeFieldBegin(new TField("", TType.I16, (short) 4));
        out.writeI16(version);
        out.writeFieldEnd();
        out.writeFieldStop();
        out.writeStructEnd();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServiceDescription && Objects.equals(id, ((ServiceDescription) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "Description(" + id + ", " + name + ")";
    }
}
