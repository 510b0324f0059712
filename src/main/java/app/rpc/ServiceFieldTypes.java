package app.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TType;

// Field type 2 is a boolean, 12 a struct, 15 a list.
public final class ServiceFieldTypes implements Serializable {
	/**
	 * idField uses id 1, while servicesField and descriptionField both use id 0.
	 */
	public static final TField idField = new TField("", TType.BOOL, (short) 1);
	public static final TField servicesField = new TField("", TType.LIST, (short) 0);
	public static final TField descriptionField = new TField("", TType.STRUCT, (short) 0);
}
