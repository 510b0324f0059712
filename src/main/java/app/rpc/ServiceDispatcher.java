/*
 * Serves Thrift calls on the server side by turning each incoming message into one call on a
 * Registrar handler. dispatch reads the message header and picks a branch by exact method name.
 * Each branch decodes the arguments, either through an Args class's read method or through an
 * inline field loop. It then calls the handler and writes a REPLY message that echoes the name and
 * seqid. The reply struct holds one result field only when the handler returned a non-null value,
 * and the transport is flushed before returning. Unknown names get an UNKNOWN_METHOD exception
 * message, and protocol errors raised inside the branches get a PROTOCOL_ERROR message.
 */
package app.rpc;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Reads each incoming call, passes it to the handler and writes the reply.
 * 
 * @param <I> the service interface
 */
public final class ServiceDispatcher<I extends Registrar> implements TProcessor {

	/**
	 * The target of every decoded call; dispatch keeps everything else in local variables, so
	 * concurrent dispatches share only this object.
	 */
	public final Registrar handler;

	/**
	 * No null check is made here; a null handler fails with a NullPointerException only when a
	 * known method is dispatched, while unknown-method calls never touch it.
	 */
	public ServiceDispatcher(final Registrar handler) {
		this.handler = handler;
	}

	/**
	 * Entry point for the implemented interface. It only forwards to dispatch; TProcessor.process
	 * returns nothing, so dispatch's result is dropped here.
	 */
	@Override
	public final void process(final TProtocol input, final TProtocol output) throws TException {
		dispatch(input, output);
	}

	/**
	 * Returns true once a reply or an invalid-method exception is written, and false only after a
	 * protocol error. Only TProtocolException is caught here, so other exception types get no exception reply.
	 */
	public final boolean dispatch(final TProtocol input, final TProtocol output) throws TException {
		// Header reading happens outside the try, so if it throws, the exception leaves dispatch
		// with no reply, because no name or seqid is yet known to address one.
		final TMessage msg = input.readMessageBegin();
		final String methodName = msg.name;
		// The seqid is copied unchanged into every reply and exception message so the client can
		// pair them with its request; a call sent with seqid 7 is answered with seqid 7.
		final int seqid = msg.seqid;

		// Branches are chosen with String.equals in a fixed chain, so matching is exact and
		// case-sensitive; "search" never selects the "searchAll" branch.
		try {
			// Message type 2 is a reply, 3 an exception.
			if (methodName.equals("registerService")) {
				// The arguments struct is decoded by RegisterServiceArgs.read instead of an inline
				// loop, and its name and properties are handed to the handler as read.
				final RegisterServiceArgs args = new RegisterServiceArgs();
				args.read(input);
				// Every branch finishes reading the call with input.readMessageEnd() before the handler runs,
				// so no reply bytes go out while request bytes are still unread.
				input.readMessageEnd();

				// The handler may return null, in which case the reply struct carries no field and
				// holds only the stop marker.
				ServiceDescription result = handler.registerService(args.name, args.properties);

				output.writeMessageBegin(new TMessage("registerService", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				if (result != null) {
					// descriptionField is a struct field with id 0.
					output.writeFieldBegin(ServiceFieldTypes.descriptionField);
					result.write(output);
					output.writeFieldEnd();
				}
				// The stop marker is written whether or not a result field was, so void methods
				// and null results still produce a well-formed empty struct.
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				// Flushing pushes the complete reply to the transport before dispatch returns;
				// with a buffered transport the reply could otherwise sit unsent.
				output.getTransport().flush();

			} else if (methodName.equals("deregisterService")) {
				// sd stays null unless field 1 arrives as a struct, and that null is passed to the
				// handler as is.
				ServiceDescription sd = null;
				input.readStructBegin();
				// Field headers are read until a STOP header. Each field is matched by id and then
				// by type, and anything unmatched is skipped with TProtocolUtil.skip so the
				// following fields stay aligned.
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.STRUCT) {
							sd = new ServiceDescription();
							// A repeated field 1 builds a fresh ServiceDescription each time, so
							// the last occurrence is the one passed on.
							sd.read(input);
						} else {
							// A field 1 of the wrong type is skipped rather than rejected, so the
							// call still goes ahead, with sd left as it was.
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					// readFieldEnd runs after both the decoded and the skipped paths, keeping
					// every readFieldBegin paired.
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				// The wire name deregisterService is served by handler.unregisterService; the
				// reply still uses the wire name and carries an empty struct.
				handler.unregisterService(sd);

				output.writeMessageBegin(new TMessage("deregisterService", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("registerCallback")) {
				final RegisterCallbackArgs args = new RegisterCallbackArgs();
				args.read(input);
				input.readMessageEnd();

				// All five decoded arguments are passed by position; a null return leaves the
				// reply struct empty.
				DiscoveryCallback result = handler.registerCallback(args.serviceType, args.attributes, args.callback, args.searchTimeout,
						args.scope);

				output.writeMessageBegin(new TMessage("registerCallback", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				if (result != null) {
					output.writeFieldBegin(DiscoveryCallbackFieldTypes.resultField);
					result.write(output);
					output.writeFieldEnd();
				}
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("deregisterCallback")) {
				// cb remains null unless field 1 is a struct, and only the last struct-typed field
				// 1 is kept.
				DiscoveryCallback cb = null;
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.STRUCT) {
							cb = new DiscoveryCallback();
							cb.read(input);
						} else {
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				handler.deregisterCallback(cb);

				output.writeMessageBegin(new TMessage("deregisterCallback", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("getLocalRegisteredServices")) {
				// No arguments are expected: the switch has only a default case, so every incoming
				// field is skipped until STOP.
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				// A null list omits the result field, while an empty list is still written as a
				// list header of size 0 with no elements.
				List<ServiceDescription> result = handler.getLocalRegisteredServices();

				output.writeMessageBegin(new TMessage("getLocalRegisteredServices", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				if (result != null) {
					output.writeFieldBegin(LocalServicesFieldTypes.resultField);
					{
						// The header fixes the element type as struct and the count as
						// result.size() before iteration, so exactly that many items must follow;
						// three descriptions give size 3 and three struct bodies.
						final TList header = new TList(TType.STRUCT, result.size());
						output.writeListBegin(header);
						for (final ServiceDescription item : result) {
							item.write(output);
						}
					}
					output.writeListEnd();
					output.writeFieldEnd();
				}
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("search")) {
				// SearchArgs.read supplies serviceType and callback; nothing is captured from
				// handler.search, so the reply is an empty struct.
				final SearchArgs args = new SearchArgs();
				args.read(input);
				input.readMessageEnd();

				handler.search(args.serviceType, args.callback);

				output.writeMessageBegin(new TMessage("search", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("searchAll")) {
				// Same shape as search, with the decoded timeout passed as a third argument.
				final SearchAllArgs args = new SearchAllArgs();
				args.read(input);
				input.readMessageEnd();

				handler.searchAll(args.serviceType, args.callback, args.timeout);

				output.writeMessageBegin(new TMessage("searchAll", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("cancelSearch")) {
				// s stays null if field 1 is missing or not a list, so the handler can receive
				// null, whereas an empty list on the wire yields an empty ArrayList.
				List<String> s = null;
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.LIST) {
							{
								// Only listHeader.size is used as the count, and every element is
								// read with input.readString(). A count of zero or below yields an empty
								// list.
								final TList listHeader = input.readListBegin();
								// A new list is created for each field-1 occurrence, so a repeated
								// field replaces the earlier strings rather than appending to
								// them.
								s = new ArrayList<String>();
								for (int i = 0; i < listHeader.size; ++i) {
									final String element;
									element = input.readString();
									s.add(element);
								}
								input.readListEnd();
							}
						} else {
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				handler.cancelSearch(s);

				output.writeMessageBegin(new TMessage("cancelSearch", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("addRegistrarListener")) {
				// Decoded like deregisterCallback: a struct-typed field 1 becomes cb, and anything
				// else leaves it null.
				DiscoveryCallback cb = null;
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.STRUCT) {
							cb = new DiscoveryCallback();
							cb.read(input);
						} else {
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				handler.addRegistrarListener(cb);

				output.writeMessageBegin(new TMessage("addRegistrarListener", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("removeRegistrarListener")) {
				// Same decoding as addRegistrarListener; only the handler method and the reply
				// name differ.
				DiscoveryCallback cb = null;
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.STRUCT) {
							cb = new DiscoveryCallback();
							cb.read(input);
						} else {
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				handler.removeRegistrarListener(cb);

				output.writeMessageBegin(new TMessage("removeRegistrarListener", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("getKnownDevices")) {
				// args is the FilterArgs struct from field 1, or null when that field is absent or
				// mistyped; either way it is forwarded unchanged.
				FilterArgs args = null;
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.STRUCT) {
							args = new FilterArgs();
							args.read(input);
						} else {
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				List<Device> result = handler.getKnownDevices(args);

				output.writeMessageBegin(new TMessage("getKnownDevices", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				if (result != null) {
					output.writeFieldBegin(KnownDevicesFieldTypes.resultField);
					{
						// Each Device is written as one struct element under the count taken from
						// result.size().
						final TList header = new TList(TType.STRUCT, result.size());
						output.writeListBegin(header);
						for (final Device item : result) {
							item.write(output);
						}
					}
					output.writeListEnd();
					output.writeFieldEnd();
				}
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("verifyConnectivity")) {
				// VerifyConnectivityArgs is read whole, but only its device is handed to the
				// handler.
				final VerifyConnectivityArgs args = new VerifyConnectivityArgs();
				args.read(input);
				input.readMessageEnd();

				handler.verifyConnectivity(args.device);

				output.writeMessageBegin(new TMessage("verifyConnectivity", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("getFilteredServices")) {
				// Decoded exactly like getKnownDevices, but the reply is a list of
				// ServiceDescription under FilteredServicesFieldTypes.resultField.
				FilterArgs args = null;
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.STRUCT) {
							args = new FilterArgs();
							args.read(input);
						} else {
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				List<ServiceDescription> result = handler.getFilteredServices(args);

				output.writeMessageBegin(new TMessage("getFilteredServices", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				if (result != null) {
					output.writeFieldBegin(FilteredServicesFieldTypes.resultField);
					{
						final TList header = new TList(TType.STRUCT, result.size());
						output.writeListBegin(header);
						for (final ServiceDescription item : result) {
							item.write(output);
						}
					}
					output.writeListEnd();
					output.writeFieldEnd();
				}
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("getAllServices")) {
				// Takes no arguments; every incoming field is skipped.
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				List<ServiceEntry> result = handler.getAllServices();

				output.writeMessageBegin(new TMessage("getAllServices", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				if (result != null) {
					// ServiceFieldTypes.servicesField is a list header with id 0 that frames the
					// ServiceEntry elements.
					output.writeFieldBegin(ServiceFieldTypes.servicesField);
					{
						final TList header = new TList(TType.STRUCT, result.size());
						output.writeListBegin(header);
						for (final ServiceEntry item : result) {
							item.write(output);
						}
					}
					output.writeListEnd();
					output.writeFieldEnd();
				}
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("getServicesByDevice")) {
				// d is the Device from a struct-typed field 1, or null.
				Device d = null;
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.STRUCT) {
							d = new Device();
							d.read(input);
						} else {
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				List<ServiceDescription> result = handler.getServicesByDevice(d);

				output.writeMessageBegin(new TMessage("getServicesByDevice", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				if (result != null) {
					// ListFieldTypes.devicesField supplies a list header with id 0 for the
					// ServiceDescription elements.
					output.writeFieldBegin(ListFieldTypes.devicesField);
					{
						final TList header = new TList(TType.STRUCT, result.size());
						output.writeListBegin(header);
						for (final ServiceDescription item : result) {
							item.write(output);
						}
					}
					output.writeListEnd();
					output.writeFieldEnd();
				}
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("getDevice")) {
				// s is taken only from a string-typed field 1; any other type leaves it null
				// before the handler call.
				String s = null;
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.STRING) {
							s = input.readString();
						} else {
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				Device result = handler.getDevice(s);

				output.writeMessageBegin(new TMessage("getDevice", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				// A null device omits the result field, so the client sees an empty reply struct.
				if (result != null) {
					output.writeFieldBegin(DeviceFieldTypes.resultField);
					result.write(output);
					output.writeFieldEnd();
				}
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("getDevicesAndAllExplorerRoutes")) {
				// No arguments are read; the ServiceEntry list result is written like
				// getAllServices but under DevicesRoutesFieldTypes.resultField.
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				List<ServiceEntry> result = handler.getDevicesAndAllExplorerRoutes();

				output.writeMessageBegin(new TMessage("getDevicesAndAllExplorerRoutes", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				if (result != null) {
					output.writeFieldBegin(DevicesRoutesFieldTypes.resultField);
					{
						final TList header = new TList(TType.STRUCT, result.size());
						output.writeListBegin(header);
						for (final ServiceEntry item : result) {
							item.write(output);
						}
					}
					output.writeListEnd();
					output.writeFieldEnd();
				}
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("getConnectionInfo")) {
				// Same string-argument decoding as getDevice; the ConnectionInfo result is written
				// as one struct field when non-null.
				String s = null;
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.STRING) {
							s = input.readString();
						} else {
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				ConnectionInfo result = handler.getConnectionInfo(s);

				output.writeMessageBegin(new TMessage("getConnectionInfo", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				if (result != null) {
					output.writeFieldBegin(ConnectionInfoFieldTypes.resultField);
					result.write(output);
					output.writeFieldEnd();
				}
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("getConnectionInfo2")) {
				// Identical decoding to getConnectionInfo, but the call goes to getConnectionInfo2
				// and the result uses ConnectionInfo2FieldTypes.resultField.
				String s = null;
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.STRING) {
							s = input.readString();
						} else {
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				ConnectionInfo result = handler.getConnectionInfo2(s);

				output.writeMessageBegin(new TMessage("getConnectionInfo2", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				if (result != null) {
					output.writeFieldBegin(ConnectionInfo2FieldTypes.resultField);
					result.write(output);
					output.writeFieldEnd();
				}
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("clearDiscoveredCache")) {
				// Takes no arguments and returns nothing, so the reply is an empty struct.
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				handler.clearDiscoveredCache();

				output.writeMessageBegin(new TMessage("clearDiscoveredCache", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("getAvailableExplorers")) {
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				// A null list omits the field; otherwise the strings are written in the list's
				// iteration order.
				List<String> result = handler.getAvailableExplorers();

				output.writeMessageBegin(new TMessage("getAvailableExplorers", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				if (result != null) {
					output.writeFieldBegin(ExplorersFieldTypes.resultField);
					{
						// Element type 11: each item is written as a string with output.writeString.
						final TList header = new TList(TType.STRING, result.size());
						output.writeListBegin(header);
						for (final String item : result) {
							output.writeString(item);
						}
					}
					output.writeListEnd();
					output.writeFieldEnd();
				}
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("setDiscoverable")) {
				// SetDiscoverableArgs supplies name, properties and the discoverable value, passed
				// in that order.
				final SetDiscoverableArgs args = new SetDiscoverableArgs();
				args.read(input);
				input.readMessageEnd();

				handler.setDiscoverable(args.name, args.properties, args.discoverable);

				output.writeMessageBegin(new TMessage("setDiscoverable", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("registerDataExporter")) {
				// RegisterDataExporterArgs supplies name and exporter; the reply carries no
				// result.
				final RegisterDataExporterArgs args = new RegisterDataExporterArgs();
				args.read(input);
				input.readMessageEnd();

				handler.registerDataExporter(args.name, args.exporter);

				output.writeMessageBegin(new TMessage("registerDataExporter", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("deregisterDataExporter")) {
				// Decoded like deregisterService: a struct-typed field 1 becomes sd, and otherwise
				// null is passed.
				ServiceDescription sd = null;
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.STRUCT) {
							sd = new ServiceDescription();
							sd.read(input);
						} else {
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				handler.deregisterDataExporter(sd);

				output.writeMessageBegin(new TMessage("deregisterDataExporter", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("whisperlinkConsumerInit")) {
				// Reads a single string from field 1, null if absent, and sends back an empty
				// reply.
				String s = null;
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.STRING) {
							s = input.readString();
						} else {
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				handler.whisperlinkConsumerInit(s);

				output.writeMessageBegin(new TMessage("whisperlinkConsumerInit", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else if (methodName.equals("getAppId")) {
				String s = null;
				input.readStructBegin();
				while (true) {
					final TField fld = input.readFieldBegin();
					if (fld.type == TType.STOP)
						break;
					switch (fld.id) {
					case 1:
						if (fld.type == TType.STRING) {
							s = input.readString();
						} else {
							TProtocolUtil.skip(input, fld.type);
						}
						break;
					default:
						TProtocolUtil.skip(input, fld.type);
					}
					input.readFieldEnd();
				}
				input.readStructEnd();
				input.readMessageEnd();

				// The string result is written directly with writeString, with no nested struct; a
				// null result omits the field.
				String result = handler.getAppId(s);

				output.writeMessageBegin(new TMessage("getAppId", TMessageType.REPLY, seqid));
				output.writeStructBegin(new TStruct());
				if (result != null) {
					output.writeFieldBegin(AppIdReplyFieldTypes.resultField);
					output.writeString(result);
					output.writeFieldEnd();
				}
				output.writeFieldStop();
				output.writeStructEnd();
				output.writeMessageEnd();
				output.getTransport().flush();

			} else

			{
				// The unread arguments are passed to TProtocolUtil.skip as a type 12 struct before
				// input.readMessageEnd(), following the same order as the known branches.
				TProtocolUtil.skip(input, TType.STRUCT);
				input.readMessageEnd();
				// The received name is embedded in the message; a call named foo gets "Invalid
				// method name: 'foo'" with type UNKNOWN_METHOD.
				final TApplicationException ae = new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: '" + methodName + "'");
				// The exception message reuses the unknown name and the caller's seqid, so the
				// client can still pair it with its request.
				output.writeMessageBegin(new TMessage(methodName, TMessageType.EXCEPTION, seqid));
				ae.write(output);
				output.writeMessageEnd();
				output.getTransport().flush();

			}
			// The unknown-method branch also lands here, so an exception reply for a bad name
			// counts as handled.
			return true;
		} catch (final TProtocolException e) {
			// A protocol error is answered with an exception reply.
			input.readMessageEnd();
			// Any TProtocolException thrown inside the try lands here, whether it came from
			// argument reading, the handler or reply writing, and its message becomes the
			// PROTOCOL_ERROR text.
			final TApplicationException ae = new TApplicationException(TApplicationException.PROTOCOL_ERROR, e.getMessage());
			output.writeMessageBegin(new TMessage(methodName, TMessageType.EXCEPTION, seqid));
			ae.write(output);
			output.writeMessageEnd();
			output.getTransport().flush();
			// false marks the decode failure for any direct caller of dispatch.
			return false;
		}
	}
}
