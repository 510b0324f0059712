/*
 * Holds two shared TField headers: a struct field with id 1, and a list field with id 0 that
 * frames the getServicesByDevice reply list.
 */
package app.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TType;

// Field type 12 is a struct, 15 a list.
public final class ListFieldTypes implements Serializable {
	public static final TField selectorField = new TField("", TType.STRUCT, (short) 1);
	public static final TField devicesField = new TField("", TType.LIST, (short) 0);
}
