package app.rpc;

import java.io.Serializable;

// Field type 12 is a struct.
public final class ResultFieldTypes implements Serializable {
	/**
	 * The success result takes field id 0 and the error struct takes id 1.
	 */
	public static final gl.c_2 successField = new gl.c_2((byte) 12, (short) 0);
	public static final gl.c_2 errorField = new gl.c_2((byte) 12, (short) 1);
}
