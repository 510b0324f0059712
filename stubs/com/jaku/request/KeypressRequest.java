// Stand-in for the jaku Roku ECP client library's key press request (not served by any registry):
// POST <baseUrl>/keypress/<key>, baseUrl being the TV's "http://<ip>:8060".

package com.jaku.request;

import com.jaku.core.JakuRequestData;

public class KeypressRequest extends JakuRequestData {
    private final String url;
    private final String key;

    public KeypressRequest(String url, String key) {
        this.url = url;
        this.key = key;
    }

    @Override
    public String getUrl() {
        return url + "/keypress/" + key;
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
