package app.rpc;

import java.io.Serializable;

// Field type 11 is a string, 12 a struct.
public final class RequestFieldTypes implements Serializable {
	/**
	 * headerField uses id 0, and listField and bodyField share id 1 with different types.
	 */
	public static final gl.c_2 headerField = new gl.c_2((byte) 12, (short) 0);
	public static final gl.c_2 listField = new gl.c_2((byte) 11, (short) 1);
	public static final gl.c_2 bodyField = new gl.c_2((byte) 12, (short) 1);
}
