// Stand-in for an internal class of the Facebook Android SDK (not served by any registry), under the
// obfuscated name the tree uses: its utility object, of which app/dispatch uses the hash helper u. Only the members that app/dispatch uses.

package com.facebook.internal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class e0 {
    public static final e0 a = new e0();

    /** The hex digest of bytes with the named algorithm, or null when the algorithm is unknown. */
    public static String u(String algorithm, byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
