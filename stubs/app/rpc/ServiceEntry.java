// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): a device with its services
// (services and descriptions name the same list).
package app.rpc;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class ServiceEntry {
    public Device device;
    public List<ServiceDescription> services;
    public List<ServiceDescription> descriptions;

    public ServiceEntry(Device device, List<ServiceDescription> services) {
        this.device = device;
        this.services = services;
        this.descriptions = services;
    }

    public void write(TProtocol out) throws TException {
        out.writeStructBegin(new TStruct("DeviceServices"));
        if (device != null) {
            out.writeFieldBegin(new TField("", TType.STRUCT, (short) 1));
            device.write(out);
            out.writeFieldEnd();
        }
        if (services != null) {
            out.writeFieldBegin(new TField("", TType.LIST, (short) 2));
            out.writeListBegin(new TList(TType.STRUCT, services.size()));
            for (ServiceDescription s : services) {
                s.write(out);
            }
            out.writeListEnd();
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
    }
}
