package app.rpc;

import java.io.Serializable;

// Field type 12 is a struct.
public final class AppIdFieldTypes implements Serializable {
	/**
	 * valueField is a struct stored under field id 1.
	 */
	public static final gl.c_2 valueField = new gl.c_2((byte) 12, (short) 1);
}
