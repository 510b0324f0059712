/*
 * Holds two struct-typed TField headers with ids 0 and 1, following Thrift's result-struct layout
 * where id 0 carries the return value.
 */
package app.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TType;

// Field type 12 is a struct.
public final class ResultFieldTypes implements Serializable {
	public static final TField successField = new TField("", TType.STRUCT, (short) 0);
	public static final TField errorField = new TField("", TType.STRUCT, (short) 1);
}
