// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.capability.KeyControl,
// the remote keys the tree sends (including this fork's LG keys and number keys).
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface KeyControl {
    enum mNumKeyCode {
        NUM_0, NUM_1, NUM_2, NUM_3, NUM_4, NUM_5, NUM_6, NUM_7, NUM_8, NUM_9
    }

    void back(ResponseListener<Object> listener);

    void home(ResponseListener<Object> listener);

    void up(ResponseListener<Object> listener);

    void down(ResponseListener<Object> listener);

    void left(ResponseListener<Object> listener);

    void right(ResponseListener<Object> listener);

    void ok(ResponseListener<Object> listener);

    void power(ResponseListener<Object> listener);

    void guideLG(ResponseListener<Object> listener);

    void voiceLg(ResponseListener<Object> listener);

    void exitLG(ResponseListener<Object> listener);

    void settingLG(ResponseListener<Object> listener);

    void red(ResponseListener<Object> listener);

    void green(ResponseListener<Object> listener);

    void yellow(ResponseListener<Object> listener);

    void blue(ResponseListener<Object> listener);

    void sendKeyCode(mNumKeyCode keyCode, ResponseListener<Object> listener);
}
