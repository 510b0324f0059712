// Stand-in for the jaku Roku ECP client library's key press request (not served by any registry):
// POST <baseUrl>/keypress/<key>, baseUrl being the TV's "http://<ip>:8060". A literal key ("Lit_" and a
// character) is sent as ECP takes it: the character URL-encoded (UTF-8), e.g. a space as Lit_%20.

package com.jaku.request;

import com.jaku.core.JakuRequestData;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class KeypressRequest extends JakuRequestData {
    private final String url;
    private final String key;

    public KeypressRequest(String url, String key) {
        this.url = url;
        this.key = key;
    }

    @Override
    public String getUrl() {
        if (key.startsWith("Lit_")) {
            return url + "/keypress/Lit_" + URLEncoder.encode(key.substring(4), StandardCharsets.UTF_8).replace("+", "%20");
        }
        return url + "/keypress/" + key;
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
