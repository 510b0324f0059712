// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the discovery-listener
// Thrift service that subscribers host. Nothing here reaches another device: a client accepts each
// call and sends nothing.
package app.rpc;

import java.util.List;

import app.service.ServiceClient;
import app.service.ServiceFactory;

import org.apache.thrift.protocol.TProtocol;

public interface DiscoveryListenerApi {
    interface Listener {
        boolean servicesUpdate(List<DiscoveredService> services, String token);

        boolean refreshComplete(String token);
    }

    class Client implements ServiceClient, Listener {
        public final TProtocol protocol;

        public Client(TProtocol protocol) {
            this.protocol = protocol;
        }

        @Override
        public boolean servicesUpdate(List<DiscoveredService> services, String token) {
            return true;
        }

        @Override
        public boolean refreshComplete(String token) {
            return true;
        }

        public static class Factory implements ServiceFactory<Client> {
            @Override
            public Client create(TProtocol protocol) {
                return new Client(protocol);
            }
        }
    }

    class Protocol implements ServiceClient {
        public final TProtocol protocol;

        public Protocol(TProtocol protocol) {
            this.protocol = protocol;
        }

        public static class Factory implements ServiceFactory<Protocol> {
            @Override
            public Protocol create(TProtocol protocol) {
                return new Protocol(protocol);
            }
        }
    }
}
