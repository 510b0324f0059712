package app.rpc;

import java.io.Serializable;

// Field type 12 is a struct, 15 a list.
public final class ListFieldTypes implements Serializable {
	/**
	 * devicesField carries the getServicesByDevice reply list under id 0.
	 */
	public static final gl.c_2 selectorField = new gl.c_2((byte) 12, (short) 1);
	public static final gl.c_2 devicesField = new gl.c_2((byte) 15, (short) 0);
}
