package app.rpc;

import java.io.Serializable;

// Field type 15 is a list.
public final class NameFieldTypes implements Serializable {
	/**
	 * nameField is a list stored under field id 1.
	 */
	public static final gl.c_2 nameField = new gl.c_2((byte) 15, (short) 1);
}
