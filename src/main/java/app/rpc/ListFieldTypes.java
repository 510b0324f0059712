package app.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;

// Field type 12 is a struct, 15 a list.
public final class ListFieldTypes implements Serializable {
	/**
	 * devicesField carries the getServicesByDevice reply list under id 0.
	 */
	public static final TField selectorField = new TField("", (byte) 12, (short) 1);
	public static final TField devicesField = new TField("", (byte) 15, (short) 0);
}
