package app.rpc;

import java.io.Serializable;

// Field type 2 is a boolean, 12 a struct, 15 a list.
public final class ServiceFieldTypes implements Serializable {
	/**
	 * idField uses id 1, while servicesField and deviceField both use id 0.
	 */
	public static final gl.c_2 idField = new gl.c_2((byte) 2, (short) 1);
	public static final gl.c_2 servicesField = new gl.c_2((byte) 15, (short) 0);
	public static final gl.c_2 deviceField = new gl.c_2((byte) 12, (short) 0);
}
