/*
 * Holds one shared TField header, a list-typed field with id 1, for code that reads or writes that
 * field.
 */
package app.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TType;

// Field type 15 is a list.
public final class NameFieldTypes implements Serializable {
	public static final TField nameField = new TField("", TType.LIST, (short) 1);
}
