package app.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;

// Field type 2 is a boolean, 12 a struct, 15 a list.
public final class ServiceFieldTypes implements Serializable {
	/**
	 * idField uses id 1, while servicesField and deviceField both use id 0.
	 */
	public static final TField idField = new TField("", (byte) 2, (short) 1);
	public static final TField servicesField = new TField("", (byte) 15, (short) 0);
	public static final TField deviceField = new TField("", (byte) 12, (short) 0);
}
