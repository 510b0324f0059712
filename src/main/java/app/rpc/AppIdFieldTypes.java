/*
 * Holds one shared TField header, a struct-typed field with id 1, for code that reads or writes
 * that field.
 */
package app.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TType;

// Field type 12 is a struct.
public final class AppIdFieldTypes implements Serializable {
	public static final TField valueField = new TField("", TType.STRUCT, (short) 1);
}
