// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): core.ProgramList,
// a channel's programme guide as the TV tells it (the channel and its programmes); the tree only names the type.
package com.connectsdk.core;

import org.json.JSONArray;

/**
 * The library's ProgramList exposes these through getters instead.
 */
public class ProgramList {
    public final ChannelInfo channel;
    public final JSONArray programs;

    public ProgramList(ChannelInfo channel, JSONArray programs) {
        this.channel = channel;
        this.programs = programs;
    }
}
