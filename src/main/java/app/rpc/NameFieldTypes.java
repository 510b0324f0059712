package app.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;

// Field type 15 is a list.
public final class NameFieldTypes implements Serializable {
	/**
	 * nameField is a list stored under field id 1.
	 */
	public static final TField nameField = new TField("", (byte) 15, (short) 1);
}
