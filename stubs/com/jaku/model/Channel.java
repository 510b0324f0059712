// Stand-in for the jaku Roku ECP client library's channel (installed app) model (not served by any registry):
// an entry of the TV's /query/apps list; the tree reads only its id.

package com.jaku.model;

public class Channel {
    private final String id;

    public Channel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
