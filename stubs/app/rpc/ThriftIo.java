// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): list and map helpers that
// the Thrift structs below share.
package app.rpc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TType;

final class ThriftIo {
    private ThriftIo() {
    }

    static List<String> readStrings(TProtocol in) throws TException {
        TList header = in.readListBegin();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < header.size; i++) {
            list.add(in.readString());
        }
        in.readListEnd();
        return list;
    }

    static Map<String, String> readStringMap(TProtocol in) throws TException {
        TMap header = in.readMapBegin();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < header.size; i++) {
            map.put(in.readString(), in.readString());
        }
        in.readMapEnd();
        return map;
    }

    static void writeString(TProtocol out, short id, String s) throws TException {
        if (s == null) {
            return;
        }
        out.writeFieldBegin(new TField("", TType.STRING, id));
        out.writeString(s);
        out.writeFieldEnd();
    }
}
