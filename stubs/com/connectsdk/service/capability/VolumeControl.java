// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.capability.VolumeControl,
// volume and mute. MuteListener takes the mute state as an Object, as the tree's
// listener does.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface VolumeControl {
    /**
     * The library's MuteListener receives a Boolean.
     */
    interface MuteListener extends ResponseListener<Object> {
    }

    void setVolume(float volume, ResponseListener<Object> listener);

    void volumeUp(ResponseListener<Object> listener);

    void volumeDown(ResponseListener<Object> listener);

    void getMute(MuteListener listener);

    void setMute(boolean isMute, ResponseListener<Object> listener);
}
