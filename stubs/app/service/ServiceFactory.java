// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): makes the client of a service
// over a Thrift protocol.
package app.service;

import org.apache.thrift.protocol.TProtocol;

public interface ServiceFactory<T> {
    T create(TProtocol protocol);
}
