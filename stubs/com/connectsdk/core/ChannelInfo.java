// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): core.ChannelInfo,
// a TV channel. The tree only names the type (an element of a channel-list reply).
package com.connectsdk.core;

public class ChannelInfo {
}
