// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the Thrift address of a
// callback service (the device it lives on and its service description).
package app.rpc;

import java.util.Objects;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class DiscoveryCallback {
    public Device device;
    public ServiceDescription service;

    public DiscoveryCallback() {
    }

    public DiscoveryCallback(DiscoveryCallback other) {
        this.device = other.device;
        this.service = other.service;
    }

    public DiscoveryCallback(ServiceDescription service, Device device) {
        this.service = service;
        this.device = device;
    }

    public boolean isSameCallback(DiscoveryCallback other) {
        return other != null && Objects.equals(device, other.device) && Objects.equals(service, other.service);
    }

    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        while (true) {
            TField f = in.readFieldBegin();
            if (f.type == TType.STOP) {
                break;
            }
            if (f.id == 1 && f.type == TType.STRUCT) {
                device = new Device();
                device.read(in);
            } else if (f.id == 2 && f.type == TType.STRUCT) {
                service = new ServiceDescription();
                service.read(in);
            } else {
                TProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }

    public void write(TProtocol out) throws TException {
        out.writeStructBegin(new TStruct("DeviceCallback"));
        if (device != null) {
            out.writeFieldBegin(new TField("", TType.STRUCT, (short) 1));
            device.write(out);
            out.writeFieldEnd();
        }
        if (service != null) {
            out.writeFieldBegin(new TField("", TType.STRUCT, (short) 2));
            service.write(out);
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DiscoveryCallback && isSameCallback((DiscoveryCallback) o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(device, service);
    }
}
