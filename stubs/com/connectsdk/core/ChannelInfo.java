// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): core.ChannelInfo,
// a TV channel as the TV's channel list tells it (id, number, name); the tree only names the type.
package com.connectsdk.core;

/**
 * The library's ChannelInfo uses getters and setters instead.
 */
public class ChannelInfo {
    public final String id;
    public final String number;
    public final String name;

    public ChannelInfo(String id, String number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }
}
