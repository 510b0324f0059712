// Stand-in for an obfuscated Mintegral SDK helper (not served by any registry), under the name its
// caller uses: the name of an int-encoded method kind (1 servicesUpdate, 2 refreshComplete).
package com.mbridge.msdk.video.bt.a;

public final class e_2 {
    public static String f(int kind) {
        switch (kind) {
            case 1:
                return "servicesUpdate";
            case 2:
                return "refreshComplete";
            default:
                return String.valueOf(kind);
        }
    }
}
