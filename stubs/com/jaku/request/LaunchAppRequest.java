// Stand-in for the jaku Roku ECP client library's app launch request (not served by any registry):
// POST <baseUrl>/launch/<appId>, baseUrl being the TV's "http://<ip>:8060".

package com.jaku.request;

import com.jaku.core.JakuRequestData;

public class LaunchAppRequest extends JakuRequestData {
    private final String url;
    private final String appId;

    public LaunchAppRequest(String url, String appId) {
        this.url = url;
        this.appId = appId;
    }

    @Override
    public String getUrl() {
        return url + "/launch/" + appId;
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
