// Stand-in for the jaku Roku ECP client library's response parser type (not served by any registry). The tree
// passes null; then JakuRequest.send() returns the response body as it is.

package com.jaku.core;

import java.io.IOException;

public interface JakuParser {
    Object parse(String body) throws IOException;
}
