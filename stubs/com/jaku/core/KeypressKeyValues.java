// Stand-in for the jaku Roku ECP client library's key names (not served by any registry): the keys the tree
// sends, each with its Roku External Control Protocol key string for /keypress/<key>.

package com.jaku.core;

public enum KeypressKeyValues {
    HOME("Home"),
    REV("Rev"),
    FWD("Fwd"),
    PLAY("Play"),
    SELECT("Select"),
    LEFT("Left"),
    RIGHT("Right"),
    DOWN("Down"),
    UP("Up"),
    BACK("Back"),
    INFO("Info"),
    ENTER("Enter"),
    VOLUME_DOWN("VolumeDown"),
    VOLUME_UP("VolumeUp"),
    VOLUME_MUTE("VolumeMute"),
    CHANNELUP("ChannelUp"),
    CHANNELDOWN("ChannelDown"),
    SEARCH("Search"),
    INSTANT_REPLAY("InstantReplay"),
    BACKSPACE("Backspace"),
    LIT_("Lit_");

    private final String value;

    KeypressKeyValues(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
