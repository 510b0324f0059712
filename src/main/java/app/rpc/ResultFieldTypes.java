package app.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;

// Field type 12 is a struct.
public final class ResultFieldTypes implements Serializable {
	/**
	 * The success result takes field id 0 and the error struct takes id 1.
	 */
	public static final TField successField = new TField("", (byte) 12, (short) 0);
	public static final TField errorField = new TField("", (byte) 12, (short) 1);
}
