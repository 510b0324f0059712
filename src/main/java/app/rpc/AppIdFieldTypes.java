package app.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;

// Field type 12 is a struct.
public final class AppIdFieldTypes implements Serializable {
	/**
	 * valueField is a struct stored under field id 1.
	 */
	public static final TField valueField = new TField("", (byte) 12, (short) 1);
}
