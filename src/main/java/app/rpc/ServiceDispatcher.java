package app.rpc;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads each incoming call, passes it to the handler and writes the reply.
 * 
 * @param <I> the service interface
 */
public final class ServiceDispatcher<I extends Channel2> implements fl.h_2 {

	/**
	 * Receives every decoded call. An argument missing from the request reaches it as null.
	 */
	public final Channel2 handler;

	public ServiceDispatcher(final Channel2 handler) {
		this.handler = handler;
	}

	/**
	 * Entry point for the implemented interface. It only forwards to dispatch and returns its
	 * result.
	 */
	@Override
	public final boolean a(final gl.h_2 input, final gl.h_2 output) throws fl.g_2 {
		return dispatch(input, output);
	}

	/**
	 * Returns true once a reply or an invalid-method exception is written, and false only after a
	 * protocol error. Only gl.i_2 is caught here, so other exception types get no exception reply.
	 */
	public final boolean dispatch(final gl.h_2 input, final gl.h_2 output) throws fl.g_2 {
		// The header supplies the method name that picks the branch, and the sequence id that
		// every reply echoes so the caller can pair it with its call.
		final gl.g_2 msg = input.o();
		final String methodName = msg.a;
		final int seqid = msg.c;

		try {
			final Channel2 handler = this.handler;

			// Message type 2 is a reply, 3 an exception.
			if (methodName.equals("registerService")) {
				final RegisterServiceArgs args = new RegisterServiceArgs();
				args.read(input);
				// Every branch finishes reading the call with input.p() before the handler runs,
				// so no reply bytes go out while request bytes are still unread.
				input.p();

				// The reply is written only after the handler returns.
				ServiceDescription result = handler.registerService(args.name, args.properties);

				// Type 2 with the caller's seqid. The error paths below send type 3 with the same
				// seqid instead.
				output.G(new gl.g_2("registerService", (byte) 2, seqid));
				output.J();
				// A null result writes no field, leaving the reply struct empty.
				if (result != null) {
					// deviceField is a struct field with id 0.
					output.w(ServiceFieldTypes.deviceField);
					result.write(output);
					output.x();
				}
				// These closing calls run in the same order in every branch, after the optional
				// result field. Changing the order in one branch would give that reply a different
				// layout from the rest.
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("deregisterService")) {
				// sd stays null unless field 1 arrives with type 12. If field 1 is repeated, the
				// later value replaces the earlier one.
				ServiceDescription sd = null;
				input.t();
				// Fields are read until one of type 0 appears. Field ids other than 1, or field 1
				// with another type, never set the argument.
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 12) {
							sd = new ServiceDescription();
							sd.read(input);
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				// sd may be null here and is passed on unchanged.
				handler.unregisterService(sd);

				output.G(new gl.g_2("deregisterService", (byte) 2, seqid));
				output.J();
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("registerCallback")) {
				final RegisterCallbackArgs args = new RegisterCallbackArgs();
				args.read(input);
				input.p();

				DiscoveryCallback result = handler.registerCallback(args.serviceType, args.attributes, args.callback, args.searchTimeout,
						args.scope);

				output.G(new gl.g_2("registerCallback", (byte) 2, seqid));
				output.J();
				if (result != null) {
					output.w(DiscoveryCallbackFieldTypes.resultField);
					result.write(output);
					output.x();
				}
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("deregisterCallback")) {
				DiscoveryCallback cb = null;
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 12) {
							cb = new DiscoveryCallback();
							cb.read(input);
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				handler.deregisterCallback(cb);

				output.G(new gl.g_2("deregisterCallback", (byte) 2, seqid));
				output.J();
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("getLocalRegisteredServices")) {
				// This method takes no arguments. The loop still consumes any fields that arrive,
				// up to type 0, before the message is finished.
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				List<ServiceDescription> result = handler.getLocalRegisteredServices();

				output.G(new gl.g_2("getLocalRegisteredServices", (byte) 2, seqid));
				output.J();
				if (result != null) {
					output.w(LocalServicesFieldTypes.resultField);
					{
						// The header uses element type 12 and a count taken before writing. The
						// list must not change size while the loop writes it, or the count would
						// not match the elements.
						final gl.e_2 header = new gl.e_2((byte) 12, result.size());
						output.C(header);
						for (final ServiceDescription item : result) {
							item.write(output);
						}
					}
					output.D();
					output.x();
				}
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("search")) {
				final SearchArgs args = new SearchArgs();
				args.read(input);
				input.p();

				handler.search(args.serviceType, args.callback);

				output.G(new gl.g_2("search", (byte) 2, seqid));
				output.J();
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("searchAll")) {
				final SearchAllArgs args = new SearchAllArgs();
				args.read(input);
				input.p();

				handler.searchAll(args.serviceType, args.callback, args.timeout);

				output.G(new gl.g_2("searchAll", (byte) 2, seqid));
				output.J();
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("cancelSearch")) {
				// s is null unless field 1 arrives with type 15. A list sent with no elements
				// reaches the handler as empty rather than null.
				List<String> s = null;
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 15) {
							{
								// Only listHeader.b is used as the count, and every element is
								// read with input.s(). A count of zero or below yields an empty
								// list.
								final gl.e_2 listHeader = input.k();
								s = new ArrayList<String>();
								for (int i = 0; i < listHeader.b; ++i) {
									final String element;
									element = input.s();
									s.add(element);
								}
								input.l();
							}
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				handler.cancelSearch(s);

				output.G(new gl.g_2("cancelSearch", (byte) 2, seqid));
				output.J();
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("addRegistrarListener")) {
				DiscoveryCallback cb = null;
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 12) {
							cb = new DiscoveryCallback();
							cb.read(input);
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				handler.addRegistrarListener(cb);

				output.G(new gl.g_2("addRegistrarListener", (byte) 2, seqid));
				output.J();
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("removeRegistrarListener")) {
				DiscoveryCallback cb = null;
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 12) {
							cb = new DiscoveryCallback();
							cb.read(input);
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				handler.removeRegistrarListener(cb);

				output.G(new gl.g_2("removeRegistrarListener", (byte) 2, seqid));
				output.J();
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("getKnownDevices")) {
				// getKnownDevices and getFilteredServices read the same FilterArgs struct from
				// field 1. It stays null if that field is absent.
				FilterArgs args = null;
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 12) {
							args = new FilterArgs();
							args.read(input);
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				List<Device> result = handler.getKnownDevices(args);

				output.G(new gl.g_2("getKnownDevices", (byte) 2, seqid));
				output.J();
				if (result != null) {
					output.w(MuteStatusCallback.resultField);
					{
						// Same list layout as the other list replies: element type 12, then one
						// write per item.
						final gl.e_2 header = new gl.e_2((byte) 12, result.size());
						output.C(header);
						for (final Device item : result) {
							item.write(output);
						}
					}
					output.D();
					output.x();
				}
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("verifyConnectivity")) {
				final VerifyConnectivityArgs args = new VerifyConnectivityArgs();
				args.read(input);
				input.p();

				handler.verifyConnectivity(args.device);

				output.G(new gl.g_2("verifyConnectivity", (byte) 2, seqid));
				output.J();
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("getFilteredServices")) {
				FilterArgs args = null;
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 12) {
							args = new FilterArgs();
							args.read(input);
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				List<ServiceDescription> result = handler.getFilteredServices(args);

				output.G(new gl.g_2("getFilteredServices", (byte) 2, seqid));
				output.J();
				if (result != null) {
					output.w(FilteredServicesFieldTypes.resultField);
					{
						final gl.e_2 header = new gl.e_2((byte) 12, result.size());
						output.C(header);
						for (final ServiceDescription item : result) {
							item.write(output);
						}
					}
					output.D();
					output.x();
				}
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("getAllServices")) {
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				List<ServiceEntry> result = handler.getAllServices();

				output.G(new gl.g_2("getAllServices", (byte) 2, seqid));
				output.J();
				if (result != null) {
					output.w(ServiceFieldTypes.servicesField);
					{
						final gl.e_2 header = new gl.e_2((byte) 12, result.size());
						output.C(header);
						for (final ServiceEntry item : result) {
							item.write(output);
						}
					}
					output.D();
					output.x();
				}
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("getServicesByDevice")) {
				// d stays null unless field 1 arrives as a struct.
				Device d = null;
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 12) {
							d = new Device();
							d.read(input);
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				List<ServiceDescription> result = handler.getServicesByDevice(d);

				output.G(new gl.g_2("getServicesByDevice", (byte) 2, seqid));
				output.J();
				if (result != null) {
					output.w(ListFieldTypes.devicesField);
					{
						final gl.e_2 header = new gl.e_2((byte) 12, result.size());
						output.C(header);
						for (final ServiceDescription item : result) {
							item.write(output);
						}
					}
					output.D();
					output.x();
				}
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("getDevice")) {
				// Field 1 must have type 11 to be read as the string. Otherwise the handler gets
				// null.
				String s = null;
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 11) {
							s = input.s();
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				Device result = handler.getDevice(s);

				output.G(new gl.g_2("getDevice", (byte) 2, seqid));
				output.J();
				if (result != null) {
					output.w(DeviceFieldTypes.resultField);
					result.write(output);
					output.x();
				}
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("getDevicesAndAllExplorerRoutes")) {
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				List<ServiceEntry> result = handler.getDevicesAndAllExplorerRoutes();

				output.G(new gl.g_2("getDevicesAndAllExplorerRoutes", (byte) 2, seqid));
				output.J();
				if (result != null) {
					output.w(DevicesRoutesFieldTypes.resultField);
					{
						final gl.e_2 header = new gl.e_2((byte) 12, result.size());
						output.C(header);
						for (final ServiceEntry item : result) {
							item.write(output);
						}
					}
					output.D();
					output.x();
				}
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("getConnectionInfo")) {
				String s = null;
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 11) {
							s = input.s();
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				ConnectionInfo result = handler.getConnectionInfo(s);

				output.G(new gl.g_2("getConnectionInfo", (byte) 2, seqid));
				output.J();
				if (result != null) {
					output.w(ConnectionInfoFieldTypes.resultField);
					result.write(output);
					output.x();
				}
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("getConnectionInfo2")) {
				// The parsing is identical to getConnectionInfo. Only the handler call and the
				// result field constant differ.
				String s = null;
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 11) {
							s = input.s();
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				ConnectionInfo result = handler.getConnectionInfo2(s);

				output.G(new gl.g_2("getConnectionInfo2", (byte) 2, seqid));
				output.J();
				if (result != null) {
					output.w(ConnectionInfo2FieldTypes.resultField);
					result.write(output);
					output.x();
				}
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("clearDiscoveredCache")) {
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				handler.clearDiscoveredCache();

				output.G(new gl.g_2("clearDiscoveredCache", (byte) 2, seqid));
				output.J();
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("getAvailableExplorers")) {
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				List<String> result = handler.getAvailableExplorers();

				output.G(new gl.g_2("getAvailableExplorers", (byte) 2, seqid));
				output.J();
				if (result != null) {
					output.w(ExplorersFieldTypes.resultField);
					{
						// Element type 11: each item is written as a string with output.I.
						final gl.e_2 header = new gl.e_2((byte) 11, result.size());
						output.C(header);
						for (final String item : result) {
							output.I(item);
						}
					}
					output.D();
					output.x();
				}
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("setDiscoverable")) {
				final SetDiscoverableArgs args = new SetDiscoverableArgs();
				args.read(input);
				input.p();

				handler.setDiscoverable(args.name, args.properties, args.discoverable);

				output.G(new gl.g_2("setDiscoverable", (byte) 2, seqid));
				output.J();
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("registerDataExporter")) {
				final RegisterDataExporterArgs args = new RegisterDataExporterArgs();
				args.read(input);
				input.p();

				handler.registerDataExporter(args.name, args.exporter);

				output.G(new gl.g_2("registerDataExporter", (byte) 2, seqid));
				output.J();
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("deregisterDataExporter")) {
				ServiceDescription sd = null;
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 12) {
							sd = new ServiceDescription();
							sd.read(input);
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				handler.deregisterDataExporter(sd);

				output.G(new gl.g_2("deregisterDataExporter", (byte) 2, seqid));
				output.J();
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("whisperlinkConsumerInit")) {
				String s = null;
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 11) {
							s = input.s();
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				handler.whisperlinkConsumerInit(s);

				output.G(new gl.g_2("whisperlinkConsumerInit", (byte) 2, seqid));
				output.J();
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else if (methodName.equals("getAppId")) {
				String s = null;
				input.t();
				while (true) {
					final gl.c_2 fld = input.f();
					if (fld.a == 0)
						break;
					switch (fld.b) {
					case 1:
						if (fld.a == 11) {
							s = input.s();
						} else {
							gl.k_2.a(input, fld.a);
						}
						break;
					default:
						gl.k_2.a(input, fld.a);
					}
					input.g();
				}
				input.u();
				input.p();

				String result = handler.getAppId(s);

				output.G(new gl.g_2("getAppId", (byte) 2, seqid));
				output.J();
				// A null id writes no field, as with the struct results.
				if (result != null) {
					output.w(AppIdReplyFieldTypes.resultField);
					output.I(result);
					output.x();
				}
				output.y();
				output.K();
				output.H();
				output.a().c();

			} else

			{
				// The unread arguments are passed to gl.k_2.a as a type 12 struct before
				// input.p(), following the same order as the known branches.
				gl.k_2.a(input, (byte) 12);
				input.p();
				// Code 1 carries the unknown name. This path still returns true, unlike the
				// protocol-error path.
				final fl.c_2 ae = new fl.c_2(1, "Invalid method name: '" + methodName + "'");
				output.G(new gl.g_2(methodName, (byte) 3, seqid));
				ae.b(output);
				output.H();
				output.a().c();

			}
			return true;
		} catch (final gl.i_2 e) {
			// A protocol error is answered with an exception reply.
			input.p();
			// Code 7 carries the error text. The reply reuses the method name and seqid read
			// before the failure, and this is the only path that returns false.
			final fl.c_2 ae = new fl.c_2(7, e.getMessage());
			output.G(new gl.g_2(methodName, (byte) 3, seqid));
			ae.b(output);
			output.H();
			output.a().c();
			return false;
		}
	}
}
