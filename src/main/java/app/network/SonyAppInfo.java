/*
 * Immutable holder of one TV app. fetchApps fills label and uri from the TV's list and always
 * passes versionName as empty.
 */
package app.network;

import java.io.Serializable;

/**
 * App description with fields fixed at construction and never checked for null.
 */
public final class SonyAppInfo implements Serializable {
    public final String label;
    public final String uri;
    public final String versionName;

    public SonyAppInfo(String label, String uri, String versionName) {
        this.label = label;
        this.uri = uri;
        this.versionName = versionName;
    }
}
