// Stand-in for the jaku Roku ECP client library's request description (not served by any registry): the URL
// and HTTP method of one ECP call.

package com.jaku.core;

public abstract class JakuRequestData {
    public abstract String getUrl();

    public abstract String getMethod();
}
