/*
 * Holds three shared TField headers: a struct field with id 0, plus a string field and a struct
 * field that both use id 1 and differ only in type.
 */
package app.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TType;

// Field type 11 is a string, 12 a struct.
public final class RequestFieldTypes implements Serializable {
	public static final TField headerField = new TField("", TType.STRUCT, (short) 0);
	public static final TField listField = new TField("", TType.STRING, (short) 1);
	public static final TField bodyField = new TField("", TType.STRUCT, (short) 1);
}
