// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.capability.TVControl,
// channel up/down and the channel and program lists (offered by the webOS service). The list listeners take the
// reply as an Object, as the tree's listeners do.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface TVControl {
    /**
     * The library types these replies as a ChannelInfo list and a ProgramList.
     */
    interface ChannelListListener extends ResponseListener<Object> {
    }

    interface ProgramListListener extends ResponseListener<Object> {
    }

    void channelUp(ResponseListener<Object> listener);

    void channelDown(ResponseListener<Object> listener);

    void getChannelList(ChannelListListener listener);

    void getProgramList(ProgramListListener listener);
}
